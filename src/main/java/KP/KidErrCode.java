/*
 * Enumerates 37 result codes, a success value of 0 plus failure values starting at 10000, as
 * singleton instances that each carry an int and its own constant name. The private constructor
 * builds every constant and records it in a static table at a slot separate from its code, so slot
 * order and code order differ. The two convert methods walk this table to turn an int or a name
 * string back into an instance, and value and toString expose the two forms. The table must be
 * declared before the constants because static initializers run in textual order.
 */
package KP;

public final class KidErrCode implements java.io.Serializable
{
	/**
	 * Sized to exactly 37, one slot per constant (0 through 36). A new constant needs the next
	 * slot and a larger array: an index past the end throws during class initialization, and an
	 * empty slot leaves a null that convert would dereference.
	 */
	private static KidErrCode[] values = new KidErrCode[37];
	/**
	 * Field initializers run before the constructor body, so the constant's name replaces this
	 * empty string before any instance is used.
	 */
	private String text = new String();
	private int code;

	/**
	 * idx is the table slot and val is the public code, and they differ: slot 1 holds code 10000
	 * and slot 36 holds code 10100.
	 */
	private KidErrCode(int idx, int val, String s)
	{
		text = s;
	  	code = val;
	  	values[idx] = this;
	}

	public final static int _RET_Success = 0;
	public final static KidErrCode RET_Success = new KidErrCode(0, _RET_Success, "RET_Success");
	
	/**
	 * Failure codes run from 10000 to 10034 in slots 1 to 35, so slot i holds code 10000 + i - 1
	 * for those entries.
	 */
	public final static int _RET_Fail = 10000;
	public final static KidErrCode RET_Fail = new KidErrCode(1, _RET_Fail, "RET_Fail");
	
	public final static int _RET_Exception = 10001;
	public final static KidErrCode RET_Exception = new KidErrCode(2, _RET_Exception, "RET_Exception");
	
	public final static int _RET_Param_Err = 10002;
	public final static KidErrCode RET_Param_Err = new KidErrCode(3, _RET_Param_Err, "RET_Param_Err");
	
	public final static int _RET_Token_Verify_Failed = 10003;
	public final static KidErrCode RET_Token_Verify_Failed = new KidErrCode(4, _RET_Token_Verify_Failed, "RET_Token_Verify_Failed");
	
	public final static int _RET_OrderInfo_Not_Found = 10004;
	public final static KidErrCode RET_OrderInfo_Not_Found = new KidErrCode(5, _RET_OrderInfo_Not_Found, "RET_OrderInfo_Not_Found");
	
	public final static int _RET_Order_Had_Success = 10005;
	public final static KidErrCode RET_Order_Had_Success = new KidErrCode(6, _RET_Order_Had_Success, "RET_Order_Had_Success");

	public final static int _RET_Recipt_is_Verifying = 10006;
	public final static KidErrCode RET_Recipt_is_Verifying = new KidErrCode(7, _RET_Recipt_is_Verifying, "RET_Recipt_is_Verifying");

	public final static int _RET_ReciptInfo_Not_Found = 10007;
	public final static KidErrCode RET_ReciptInfo_Not_Found = new KidErrCode(8, _RET_ReciptInfo_Not_Found, "RET_ReciptInfo_Not_Found");

	public final static int _RET_Json_Format_Err = 10008;
	public final static KidErrCode RET_Json_Format_Err = new KidErrCode(9, _RET_Json_Format_Err, "RET_Json_Format_Err");

	/**
	 * Its name starts with "Ret" rather than "RET", and convert(String) matches case-sensitively,
	 * so only "Ret_Json_Member_Err" finds this constant.
	 */
	public final static int _Ret_Json_Member_Err = 10009;
	public final static KidErrCode Ret_Json_Member_Err = new KidErrCode(10, _Ret_Json_Member_Err, "Ret_Json_Member_Err");

	public final static int _RET_Recipt_Is_Expire = 10010;
	public final static KidErrCode RET_Recipt_Is_Expire = new KidErrCode(11, _RET_Recipt_Is_Expire, "RET_Recipt_Is_Expire");

	/**
	 * Distinct from code 10006 even though the names are close. Each has its own code and name, so
	 * both lookups resolve separately.
	 */
	public final static int _RET_Recipt_Is_Verifing = 10011;
	public final static KidErrCode RET_Recipt_Is_Verifing = new KidErrCode(12, _RET_Recipt_Is_Verifing, "RET_Recipt_Is_Verifing");

	public final static int _RET_Original_transID_Is_Used_By_Other = 10012;
	public final static KidErrCode RET_Original_transID_Is_Used_By_Other = new KidErrCode(13, _RET_Original_transID_Is_Used_By_Other, "RET_Original_transID_Is_Used_By_Other");

	public final static int _RET_HadBuy = 10013;
	public final static KidErrCode RET_HadBuy = new KidErrCode(14, _RET_HadBuy, "RET_HadBuy");

	public final static int _RET_ResumePurchase_NotFoundOrignalUser = 10014;
	public final static KidErrCode RET_ResumePurchase_NotFoundOrignalUser = new KidErrCode(15, _RET_ResumePurchase_NotFoundOrignalUser, "RET_ResumePurchase_NotFoundOrignalUser");

	public final static int _RET_ResumePurchase_OrignalUserIsYourself = 10015;
	public final static KidErrCode RET_ResumePurchase_OrignalUserIsYourself = new KidErrCode(16, _RET_ResumePurchase_OrignalUserIsYourself, "RET_ResumePurchase_OrignalUserIsYourself");

	public final static int _RET_ContinuesVip_ConflictWithWechat = 10016;
	public final static KidErrCode RET_ContinuesVip_ConflictWithWechat = new KidErrCode(17, _RET_ContinuesVip_ConflictWithWechat, "RET_ContinuesVip_ConflictWithWechat");

	public final static int _RET_ContinuesVip_ConflictWithIos = 10017;
	public final static KidErrCode RET_ContinuesVip_ConflictWithIos = new KidErrCode(18, _RET_ContinuesVip_ConflictWithIos, "RET_ContinuesVip_ConflictWithIos");

	public final static int _RET_ContinuesVip_Androidcontracted = 10018;
	public final static KidErrCode RET_ContinuesVip_Androidcontracted = new KidErrCode(19, _RET_ContinuesVip_Androidcontracted, "RET_ContinuesVip_Androidcontracted");

	public final static int _RET_ResumePurchase_Conflict_NewUserIsContinuesVip = 10019;
	public final static KidErrCode RET_ResumePurchase_Conflict_NewUserIsContinuesVip = new KidErrCode(20, _RET_ResumePurchase_Conflict_NewUserIsContinuesVip, "RET_ResumePurchase_Conflict_NewUserIsContinuesVip");

	public final static int _RET_ContinuesVip_contractedFpayOK = 10020;
	public final static KidErrCode RET_ContinuesVip_contractedFpayOK = new KidErrCode(21, _RET_ContinuesVip_contractedFpayOK, "RET_ContinuesVip_contractedFpayOK");

	public final static int _RET_PlzBindPhone = 10021;
	public final static KidErrCode RET_PlzBindPhone = new KidErrCode(22, _RET_PlzBindPhone, "RET_PlzBindPhone");

	public final static int _RET_PlzbFillBasicBabyInfo = 10022;
	public final static KidErrCode RET_PlzbFillBasicBabyInfo = new KidErrCode(23, _RET_PlzbFillBasicBabyInfo, "RET_PlzbFillBasicBabyInfo");

	public final static int _RET_InvalidUser = 10023;
	public final static KidErrCode RET_InvalidUser = new KidErrCode(24, _RET_InvalidUser, "RET_InvalidUser");

	public final static int _RET_NoActivityInfo = 10024;
	public final static KidErrCode RET_NoActivityInfo = new KidErrCode(25, _RET_NoActivityInfo, "RET_NoActivityInfo");

	public final static int _RET_NoCargoActiviyShareLog = 10025;
	public final static KidErrCode RET_NoCargoActiviyShareLog = new KidErrCode(26, _RET_NoCargoActiviyShareLog, "RET_NoCargoActiviyShareLog");

	public final static int _RET_NoAcitivityInviteLog = 10026;
	public final static KidErrCode RET_NoAcitivityInviteLog = new KidErrCode(27, _RET_NoAcitivityInviteLog, "RET_NoAcitivityInviteLog");

	public final static int _RET_HadGotReward = 10027;
	public final static KidErrCode RET_HadGotReward = new KidErrCode(28, _RET_HadGotReward, "RET_HadGotReward");

	public final static int _RET_InvalidGiftID = 10028;
	public final static KidErrCode RET_InvalidGiftID = new KidErrCode(29, _RET_InvalidGiftID, "RET_InvalidGiftID");

	public final static int _RET_InvalidCargoID = 10029;
	public final static KidErrCode RET_InvalidCargoID = new KidErrCode(30, _RET_InvalidCargoID, "RET_InvalidCargoID");

	public final static int _RET_NotNewUser = 10030;
	public final static KidErrCode RET_NotNewUser = new KidErrCode(31, _RET_NotNewUser, "RET_NotNewUser");

	public final static int _RET_NotOldUser = 10031;
	public final static KidErrCode RET_NotOldUser = new KidErrCode(32, _RET_NotOldUser, "RET_NotOldUser");

	public final static int _RET_ShareCodeErr = 10032;
	public final static KidErrCode RET_ShareCodeErr = new KidErrCode(33, _RET_ShareCodeErr, "RET_ShareCodeErr");

	public final static int _RET_HadAttenThisActivity = 10033;
	public final static KidErrCode RET_HadAttenThisActivity = new KidErrCode(34, _RET_HadAttenThisActivity, "RET_HadAttenThisActivity");
	
	public final static int _RET_NoAvalibleReward = 10034;
	public final static KidErrCode RET_NoAvalibleReward = new KidErrCode(35, _RET_NoAvalibleReward, "RET_NoAvalibleReward");

	/**
	 * The only code outside the consecutive run, since 10035 through 10099 are not assigned:
	 * convert(10100) returns this instance while convert(10035) returns null.
	 */
	public final static int _RET_Pruduct_Cant_Contract = 10100;
	public final static KidErrCode RET_Pruduct_Cant_Contract = new KidErrCode(36, _RET_Pruduct_Cant_Contract, "RET_Pruduct_Cant_Contract");

	/**
	 * Scans slots 0 to 36 and returns the first instance whose code equals i. All codes are
	 * distinct, so at most one matches, and an unassigned code such as 42 falls through to null.
	 */
	public static KidErrCode convert(int i)
    {
	  	for (int j = 0; j<values.length; j++)
		if (values[j].value() == i) return values[j];
	  		return null;
    }

  	/**
  	 * Matches the exact text stored at construction, which is the constant's name. A null argument
  	 * never equals a stored name, so it returns null.
  	 */
  	public static KidErrCode convert(String s)
  	{
	  	for (int i = 0; i < values.length; i++)
	    if (values[i].toString().equals(s)) return values[i];
		return null;
  	}

  	/**
  	 * Returns the numeric code, not the table slot: RET_Fail.value() is 10000 though it sits in
  	 * slot 1.
  	 */
  	public int value() {
    return code;
  }

  public String toString()
  {
    return text;
  }
}
