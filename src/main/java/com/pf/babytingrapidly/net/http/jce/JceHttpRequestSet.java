/*
 * Batches several Jce requests into one HTTP POST and splits the reply back out to them. Each
 * added request's UniPacket is encoded and the bytes are appended back to back into one body. The
 * body is sent as an HttpJceTask, either queued through HttpManager or run on the calling thread.
 * The reply is cut into length-prefixed packets, and each packet is matched to a request by
 * request id. Each request gets its own success or error callback, and the optional
 * ResponseDispatcher gets the collected results or one error.
 */
package com.pf.babytingrapidly.net.http.jce;

import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.HttpTask;
import com.pf.babytingrapidly.net.http.base.util.ResponseDispatcher;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.qq.jce.wup.UniPacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Description:
 * Jce请求的打包请求类
 */
public class JceHttpRequestSet {
	/**
	 * Error code given to a request that got no matching packet back, or whose onRequestSuccess
	 * returned null.
	 */
	public static final int RESPONSE_CODE_NONE = -100;
	private ArrayList<JceHttpRequest> mRequestList = new ArrayList<JceHttpRequest>();
	/**
	 * Read when the reply arrives rather than when the task is built, so a listener set after
	 * executing is still called.
	 */
	private ResponseDispatcher mResponseDispatcher;
	/**
	 * Holds only the latest task; each execute cancels it first, so a set runs one batch at a
	 * time.
	 */
	private HttpJceTask mHttpTask;
	
	public void addHttpRequest(JceHttpRequest aHttpRequest) {
		mRequestList.add(aHttpRequest);
	}

	public int getRequestSize() {
		return mRequestList != null ? mRequestList.size() : 0;
	}
	public void setOnResponseListener(ResponseListener aResponseListener) {
		mResponseDispatcher = new ResponseDispatcher(aResponseListener);
	}

	public void excuteAsync() {
		excuteAsync(HttpTask.PRIORITY_IMMEDIATELY);
	}

	public void excuteAsync(int aPriority) {
		// Cancels any earlier run so its callbacks stop before the new task replaces the field.
		cancelRequest();
		// Returns null for an empty list, or if writing the body fails; then nothing is sent and
		// no callback fires.
		mHttpTask = createRequestSetTask(mRequestList);
		if (mHttpTask != null) {
			mHttpTask.setPriority(aPriority);
			HttpManager.getInstance().sendHttpTask(mHttpTask);
		}
	}

	public void excuteSync() {
		excuteSync(HttpTask.PRIORITY_IMMEDIATELY);
	}

	public void excuteSync(int aPriority) {
		cancelRequest();
		mHttpTask = createRequestSetTask(mRequestList);
		if (mHttpTask != null) {
			mHttpTask.setPriority(aPriority);
			// Runs on the caller's thread, so the callbacks also fire there before this returns.
			mHttpTask.run();
		}
	}

	public void cancelRequest() {
		if (mHttpTask != null) {
			mHttpTask.cancel();
		}
	}

	private HttpJceTask createRequestSetTask(final ArrayList<JceHttpRequest> aRequestList) {
		if(aRequestList != null && aRequestList.size() > 0) {
			HttpJceTask task = null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				final String SPLITER = ",";
				StringBuilder sb = new StringBuilder();
				sb.append("JceHttpRequestSet[");
				for(JceHttpRequest request: aRequestList) {	
					
					UniPacket uniPacket = request.getRequestUniPacket();
					byte[] dumpData = uniPacket.encode();				

					//添加到数据
					baos.write(dumpData);
					// "JceHttpRequestSet[" is 18 characters long, so no comma goes before the
					// first name, e.g.
					// "JceHttpRequestSet[ReportTaskRequest,RequestReportListenTime]".
					if(sb.length() > 18) {
						sb.append(SPLITER);
					}
					
					sb.append(request.getClass().getSimpleName());
				}
				
				sb.append("]");
				final byte[] requestData = baos.toByteArray();

				task = new HttpJceTask(
						JceHttpRequest.SERVER_HOST, HttpTask.RequestType.POST, 
						new HttpJceTask.HttpJceTaskListener() {

							@Override
							public Object[] onRequestSuccess(byte[] aData) {
								try { 
									ArrayList<JceHttpResponse> jceHttpResponseList = new ArrayList<JceHttpResponse>();
									if(aData != null) {
										ArrayList<UniPacket> responseList = new ArrayList<UniPacket>();
										int offset = 0;
										int length = aData.length;
										// The length counts its own 4 prefix bytes, so the copied
										// slice includes the prefix and the offset moves straight
										// to the next packet; e.g. a prefix of 00 00 00 2A takes
										// 42 bytes.
										while(offset < length) {
											// each packet is prefixed by its big-endian length
											int dataLength = readInt(aData, offset, length);
											
											if(dataLength > 0) {
												// Guards against a length larger than the whole
												// reply; this and any decode failure fall into the
												// catch below.
												if(dataLength > length) throw new Exception();
												byte[] data = new byte[dataLength];
												System.arraycopy(aData, offset, data, 0, dataLength);
												UniPacket response = new UniPacket();
												response.setEncodeName("UTF-8");
												response.decode(data);
												
												responseList.add(response);
											}
											offset += dataLength;
										}
										
										// Each request takes the first packet whose id matches. A
										// request only counts as answered if onRequestSuccess
										// returns non-null, so a null return also earns the -100
										// error.
										for(JceHttpRequest request: aRequestList) {
											int requestId = request.getRequestId();
											boolean flag = false;
											for(UniPacket response: responseList) {
												if(response.getRequestId() == requestId) {
													Object[] responseData = request.onRequestSuccess(response);
													if(responseData != null) {
														JceHttpResponse jceHttpResponse = new JceHttpResponse(requestId, responseData);
														jceHttpResponseList.add(jceHttpResponse);
														flag = true;
													}
													break;
												}
											}
											
											if(!flag) {
												request.onRequestError(RESPONSE_CODE_NONE, "该请求没有返回", null);
											}
										}					
									}
									
									if(mResponseDispatcher != null) {
										mResponseDispatcher.onResponse(jceHttpResponseList);
									}									
								} catch(Exception e) {
									// On a parse failure every request gets -200, including any
									// already given success before the failure.
									for(JceHttpRequest request: aRequestList) {
										request.onRequestError(-200, "数据解析失败", null);
									}
									
									if(mResponseDispatcher != null) {
										mResponseDispatcher.onResponseError(-200, "数据解析失败", null);
									}
								}
								return null;
							}

							@Override
							public Object[] onRequestError(int aErrorCode, String aErrorMsg,
									Object aRespnoseData) {
								for(JceHttpRequest request: aRequestList) {
									request.onRequestError(aErrorCode, aErrorMsg, aRespnoseData);
								}
								
								if(mResponseDispatcher != null) {
									mResponseDispatcher.onResponseError(aErrorCode, aErrorMsg, aRespnoseData);
								}
								
								return null;
							}					
							
						}
				){
					@Override
					public byte[] getRequestData() {
						return requestData;
					}
				};
				task.setTaskName(sb.toString());
			} catch(IOException e) {
				e.printStackTrace();
			} finally {
				try {
					baos.close();
				} catch (IOException e) {
				}
			}
	
			return task;
		}
	
		return null;
	}
	
	/**
	 * Reads a big-endian int at offset. When fewer than 4 bytes remain, the missing low bytes
	 * count as zero; e.g. two trailing bytes 01 02 give 0x01020000. Reading past the end gives 0.
	 */
	private int readInt(byte[] buf, int offset, int length) {
		if(offset + 3 < length) {
			return  (buf[offset + 3] & 0xFF)
					+((buf[offset + 2] & 0xFF) << 8)
					+((buf[offset + 1] & 0xFF) << 16)
					+((buf[offset] & 0xFF) << 24)
					;		
		} else if(offset + 2 < length) {
			return  ((buf[offset + 2] & 0xFF) << 8)
					+((buf[offset + 1] & 0xFF) << 16)
					+((buf[offset] & 0xFF) << 24)
					;
		} else if(offset + 1 < length) {
			return  ((buf[offset + 1] & 0xFF) << 16)
					+((buf[offset] & 0xFF) << 24)
					;				
		} else if(offset < length) {
			return  ((buf[offset] & 0xFF) << 24)
					;
		}
		return 0;
	}
	
	/**
	 * One answered request: its id and the array its onRequestSuccess returned.
	 */
	public static class JceHttpResponse {
		public int requestId = 0;
		public Object[] responseDatas;
		
		public JceHttpResponse(int aRequestId, Object[] aResponseDatas) {
			requestId = aRequestId;
			responseDatas = aResponseDatas;
		}
	}
}
