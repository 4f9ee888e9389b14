/*
 * Handles the home page response by rebuilding the locally cached home data from scratch. When the
 * response has at least one module, a single write transaction does the work. It records the
 * request time and wipes the home, ranking, story and user tables along with the timestamps that
 * gate their refresh. It then turns each module into a HomeItem through the inherited
 * handleSIndexPageModule. Blocks of type 5 are compared against the blocks read before the wipe so
 * that new or newer ones are stored with isNew set. The resulting list goes both to the listener
 * and to the return value.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SGetIndexPageRsp;
import KP.SIndexPageModule;

import com.pf.babytingrapidly.database.entity.HomeApp;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.sql.GameListTypeUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.HomeItemRelationSql;
import com.pf.babytingrapidly.database.sql.HomeItemSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.LoginedUserUploadUSStorySql;
import com.pf.babytingrapidly.database.sql.RankedSql;
import com.pf.babytingrapidly.database.sql.RankedUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.sql.USStorySql;
import com.pf.babytingrapidly.database.sql.UserInfoSql;
import com.pf.babytingrapidly.database.sql.UserUploadUSStorySql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.report.UmengReport;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetHome extends BaseRequestGetHome {
	public static final String FUNC_NAME = "getIndexPage";

	public RequestGetHome() {
		super(FUNC_NAME);
		// The request carries only the common header from getSComm1, so each call fetches the
		// whole index page.
		addRequestParam("req", getSComm1());
	}

	@Override
	public Object[] onRequestSuccess(UniPacket data) {
		// Stays null when data is missing or the response has no modules, and that null is what
		// the listener and the caller receive.
		ArrayList<HomeItem> homeItems = null;
		if (null != data) {
			if(HttpManager.getInstance().isNewUser()){
				UmengReport.onEvent("newpage_newuser");
			}
			
			
			SGetIndexPageRsp rsp = (SGetIndexPageRsp) data.get("rsp");
			if (null != rsp && null != rsp.vModules && rsp.vModules.size() > 0) {
				// setTransactionSuccessful is reached only after every delete and every module has
				// been handled, so an exception leaves the transaction unmarked when
				// endTransaction runs in the finally block.
				EntityManager.getInstance().getWriter().beginTransaction();
				try {
					// One timestamp row per servant and function name: it is inserted on the first
					// success and only has its requestTime refreshed afterwards.
					JceTimeStamp s = JceTimeStampSql.getInstance().find(getServantName(), getFuncName());
					if(s == null){
						s = new JceTimeStamp();
						s.requestTime = System.currentTimeMillis();
						s.servantName = getServantName();
						s.funcName = getFuncName();
						JceTimeStampSql.getInstance().insert(s);
					}else{
						s.requestTime = System.currentTimeMillis();
						JceTimeStampSql.getInstance().update(s);
					}
					HomeItemSql.getInstance().deleteAll();
					HomeItemRelationSql.getInstance().deleteAll();
					AlbumStoryRelationSql.getInstance().deleteAll();
																				
					//在删除前查找出所有的homeblock
					ArrayList<HomeBlock> oldblocks = (ArrayList<HomeBlock>) EntityManager.getInstance().findAll(HomeBlock.class);
					// This removal must come after the findAll above, otherwise oldblocks would be
					// empty and the new-block comparison below would have nothing to match
					// against.
					EntityManager.getInstance().removeAll(HomeApp.class);
					EntityManager.getInstance().removeAll(HomeBlock.class);
					//删除首页模块数据的时间戳,实现全部刷新
					JceTimeStampSql.getInstance().delete("story", "getPageModuleDatas");
					//删除历史记录的时间戳,实现全部刷新
					JceTimeStampSql.getInstance().delete("story", "getHistory");
					
					
					
					RankedSql.getInstance().deleteAll();
					RankedUSStoryRelationSql.getInstance().deleteAll();
					GameListTypeUSStoryRelationSql.getInstance().deleteAll();
					//删除相关的时间戳,实现全部刷新
					TimeStampSql.getInstance().deleteByCMDId(539);
					// Each of the three command ids is cleared separately, so any request gated on
					// those timestamps refetches instead of trusting the wiped tables.
					TimeStampSql.getInstance().deleteByCMDId(515);
					TimeStampSql.getInstance().deleteByCMDId(538);
					//删除相关的US
					USStorySql.getInstance().deleteAll();
					//删除相关的UserInfo
					UserInfoSql.getInstance().deleteAll();
					//删除相关的UserUploadUSStory
					UserUploadUSStorySql.getInstance().deleteAll();
					LoginedUserUploadUSStorySql.getInstance().deleteAll();
					
					homeItems = new ArrayList<HomeItem>();
					int line = 1;
					for (SIndexPageModule module : rsp.vModules) {
						HomeItem item = handleSIndexPageModule(module, line++, true, true);
						
						if (null != item) {
							if(item.type == 5){
								if(item.mSubItems != null && oldblocks != null){
									int size = oldblocks.size();
									for(Object block : item.mSubItems){
										HomeBlock j = (HomeBlock) block;
										// The old blocks are scanned for a block with the same
										// link. For old links [a, b] and a new block c, i=0
										// misses, then i=1 misses at size-1, so c is marked new.
										// For a new block b, the scan stops at i=1 and b is
										// written only if its timestamp is strictly greater.
										for(int i = 0; i < size; i++){
											//只要link跟上次的一致,那就要进行下一步判断
											if(j.link.equals(oldblocks.get(i).link)){
												//如果这次的时间戳大于上一次的时间戳,才把新的更新进db,表中的icon才会有新的标志
												if(j.timestamp > oldblocks.get(i).timestamp){
													j.isNew = 1;
													EntityManager.getInstance().insertOrUpdate(j);
												}
												break;
											}else{
												//如果到最后一个都没有匹配,说明这个block是新的
												if(i == size - 1){
													j.isNew = 1;
													EntityManager.getInstance().insertOrUpdate(j);
												}
											}
										}
									}
								}
							}
							homeItems.add(item);
						}
					}
					EntityManager.getInstance().getWriter().setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					EntityManager.getInstance().getWriter().endTransaction();
				}
			}
		}
		// The listener is notified whatever the outcome, so it has to handle a null list.
		if (null != mListenerDispatcher) {
			mListenerDispatcher.onResponse(homeItems);
		}
		return new Object[] { homeItems };
	}

	@Override
	public Object[] onRequestError(int errorCode, String errorMsg, Object data) {
		return super.onRequestError(errorCode, errorMsg, data);
	}

}
