/*
 * Enumerates payment result codes as singleton instances, each with an int code and its constant
 * name. The constructor stores every instance into __values at its slot during static
 * initialization, and the two convert methods search that array by code or by name, returning null
 * when nothing matches.
 */
package KP;

// 支付结果
public final class PayResultType implements java.io.Serializable
{
	public static final int _PAYRESULT_INITION = 0;	// 未开始 
	public static final int _PAYRESULT_FAILED = 1;		// 失败
	public static final int _PAYRESULT_SUCCESS = 2;	// 成功
	public static final int _PAYRESULT_CHECKISEMPTY = 3;	// 沙盒凭证上传错误:checkpicket为空
	public static final int _PAYRESULT_UPLOADISEMPTY = 4;	// 沙盒凭证上传错误:uploadPicket为空
	public static final int _PAYRESULT_FROMAL_RECEPITEXCEPTION = 5;	// 沙盒凭证上传错误:上传到正式环境,状态为异常凭证
	public static final int _PAYRESULT_SANDBOX_RECEPITEXCEPTION = 6;	// 沙盒凭证上传错误:上传到沙盒环境,状态为异常凭证
	public static final int _PAYRESULT_COMU_EXCEPTION = 7;	// 沙盒凭证上传错误:通讯异常 
	public static final int _PAYRESULT_RSPPACKET_EXCEPTION = 8;	// 沙盒凭证上传错误:包中回的数据为空


	/**
	 * Nine slots for the nine instances below; here each code equals its slot number, 0 through 8,
	 * though convert still compares codes rather than indexing the array.
	 */
	private static PayResultType[] __values = new PayResultType[9];
	public static final PayResultType PAYRESULT_INITION = new PayResultType(0, _PAYRESULT_INITION, "PAYRESULT_INITION");
	public static final PayResultType PAYRESULT_FAILED = new PayResultType(1, _PAYRESULT_FAILED, "PAYRESULT_FAILED");
	public static final PayResultType PAYRESULT_SUCCESS = new PayResultType(2, _PAYRESULT_SUCCESS, "PAYRESULT_SUCCESS");
	public static final PayResultType PAYRESULT_CHECKISEMPTY = new PayResultType(3, _PAYRESULT_CHECKISEMPTY, "PAYRESULT_CHECKISEMPTY");
	public static final PayResultType PAYRESULT_UPLOADISEMPTY = new PayResultType(4, _PAYRESULT_UPLOADISEMPTY, "PAYRESULT_UPLOADISEMPTY");
	public static final PayResultType PAYRESULT_FROMAL_RECEPITEXCEPTION = new PayResultType(5, _PAYRESULT_FROMAL_RECEPITEXCEPTION, "PAYRESULT_FROMAL_RECEPITEXCEPTION");
	public static final PayResultType PAYRESULT_SANDBOX_RECEPITEXCEPTION = new PayResultType(6, _PAYRESULT_SANDBOX_RECEPITEXCEPTION, "PAYRESULT_SANDBOX_RECEPITEXCEPTION");
	public static final PayResultType PAYRESULT_COMU_EXCEPTION = new PayResultType(7, _PAYRESULT_COMU_EXCEPTION, "PAYRESULT_COMU_EXCEPTION");
	public static final PayResultType PAYRESULT_RSPPACKET_EXCEPTION = new PayResultType(8, _PAYRESULT_RSPPACKET_EXCEPTION, "PAYRESULT_RSPPACKET_EXCEPTION");


	public final int value()
	{
		return __value;
	}

	public static PayResultType convert(int val)
	{
		for(int __i = 0; __i < __values.length; ++__i)
		{
			if(__values[__i].value() == val)
			{
				return __values[__i];
			}
		}
		return null;
	}

	/**
	 * Matches names with case-sensitive String.equals, so "PAYRESULT_SUCCESS" returns
	 * PAYRESULT_SUCCESS, "payresult_success" returns null, and a null string returns null because
	 * equals(null) is false.
	 */
	public static PayResultType convert(String val)
	{
		for(int __i = 0; __i < __values.length; ++__i)
		{
			if(__values[__i].toString().equals(val))
			{
				return __values[__i];
			}
		}
		return null;
	}

	public final String toString()
	{
		return __T;
	}

	/**
	 * Must only run from the static field initializers below __values, since the array has to
	 * exist before the first instance registers itself.
	 */
	private PayResultType(int index, int val, String s)
	{
		__T = s;
		__value = val;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;

}
