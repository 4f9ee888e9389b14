/*
 * Syncs the local Present and PresentPlayRule tables with the server's present list inside one
 * database transaction, and returns the presents and rules that were kept. Presents of types 0, 1,
 * 2, 10 and 11 are updated or inserted by uID, and any stored present not among them is deleted. A
 * rule is kept only when its first referenced present was kept; any other stored rule is deleted.
 * The listener and the return array receive the two lists, which stay empty when the reply is
 * missing.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SCPPresent;
import KP.SCPPresentRule;
import KP.SGetCPPresentReq;
import KP.SGetCPPresentRsp;

import com.pf.babytingrapidly.database.entity.Present;
import com.pf.babytingrapidly.database.entity.PresentPlayRule;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.Iterator;

public class RequestGetPresent extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "getCPPresents";

    public RequestGetPresent() {
        super(FUNC_NAME);
        addRequestParam("req", new SGetCPPresentReq(getSComm1()));
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {

        // Both lists are created up front, so the listener and the caller always get non-null
        // lists, even with no reply or a failed sync.
        ArrayList<Present> presents = new ArrayList<Present>();
        ArrayList<PresentPlayRule> playRules = new ArrayList<PresentPlayRule>();
        if (response != null) {

            SGetCPPresentRsp rsp = (SGetCPPresentRsp) response.get("rsp");
            try {

                // All inserts, updates and deletes below share this one transaction.
                EntityManager.getInstance().getWriter().beginTransaction();
                //更新本地奖品、规则信息
                int size;
                String usefulPresentIds = "";

                // A null reply or an empty present list wipes both tables, since no present, and
                // so no rule, is current. The assignment inside the condition stores the count for
                // the loop below.
                if (rsp == null || rsp.vPresents == null || (size = rsp.vPresents.size()) <= 0) {
                    EntityManager.getInstance().removeAll(Present.class);
                    EntityManager.getInstance().removeAll(PresentPlayRule.class);
                } else {
                    ArrayList<Long> idList = new ArrayList<Long>();
                    Long id;

                    for (int i = 0; i < size; i++) {
                        SCPPresent serverPresent = rsp.vPresents.get(i);
                        // Only these present types are stored. A present of any other type is
                        // neither saved nor added to idList, so its rules are dropped below as
                        // well.
                        if (serverPresent.eType == 1 || serverPresent.eType == 2 || serverPresent.eType == 0 | serverPresent.eType == 11 || serverPresent.eType == 10) {
                            idList.add(serverPresent.uID);
                            usefulPresentIds += serverPresent.uID + ",";

                            // The lookup uses the server uID as the unique key, so an existing row
                            // is updated in place and a missing one is inserted with that id.
                            Present present = (Present) EntityManager.getInstance().findByUnique(Present.class, String.valueOf(serverPresent.uID));
                            if (present != null) {
                                present.title = serverPresent.sTitle;
                                present.iconUrl = serverPresent.sPic;
                                present.webUrl = serverPresent.sUrl;
                                present.type = serverPresent.eType;
                                present.desc = serverPresent.sDesc;
                                EntityManager.getInstance().update(present);
                            } else {
                                present = new Present();
                                present.id = serverPresent.uID;
                                present.title = serverPresent.sTitle;
                                present.iconUrl = serverPresent.sPic;
                                present.webUrl = serverPresent.sUrl;
                                present.type = serverPresent.eType;
                                present.desc = serverPresent.sDesc;
                                EntityManager.getInstance().insert(present);
                            }
                            presents.add(present);
                        }
                    }
                    // Drops the trailing comma; for example, ids 5 and 9 give "5,9," and then
                    // "5,9".
                    if (usefulPresentIds.length() > 0 && usefulPresentIds.endsWith(",")) {
                        usefulPresentIds = usefulPresentIds.substring(0, usefulPresentIds.length() - 1);
                    }

                    if (usefulPresentIds.length() > 0) {
                        // With "5,9" this deletes every stored present whose id is not 5 or 9.
                        // When no present passed the type filter, the whole table is cleared
                        // instead.
                        EntityManager.getInstance().remove(Present.class, "id not in (" + usefulPresentIds + ")", null);
                    } else {
                        EntityManager.getInstance().removeAll(Present.class);
                    }

                    if (rsp.vRules != null && (size = rsp.vRules.size()) > 0) {
                        String uselessRuleIds = "";
                        SCPPresentRule serverRule;
                        for (int i = 0; i < size; i++) {
                            serverRule = rsp.vRules.get(i);
                            // A rule with no present reference is skipped, so the cleanup below
                            // also deletes it.
                            if (serverRule == null || serverRule.vPresent == null || serverRule.vPresent.size() <= 0) {
                                continue;
                            }
                            // Only the first present id of a rule decides whether the rule is
                            // kept, and that id is stored as its presentId.
                            id = serverRule.vPresent.get(0);
                            if (idList.contains(id)) {

                                // uselessRuleIds collects the ids of the rules kept here; stored
                                // rules not in this list are deleted after the loop.
                                uselessRuleIds += serverRule.uID + ",";

                                PresentPlayRule ppRule = (PresentPlayRule) EntityManager.getInstance().findByUnique(PresentPlayRule.class, String.valueOf(serverRule.uID));
                                if (ppRule != null) {
                                    ppRule.presentId = id;
                                    ppRule.playType = serverRule.eType;
                                    ppRule.playPercent = (int) serverRule.uPercent;
                                    ppRule.playCount = (int) serverRule.uPlay;
                                    // vRes is joined into a comma list with no trailing comma, so
                                    // [3, 4] becomes "3,4"; a null vRes gives an empty string.
                                    StringBuilder builder = new StringBuilder("");
                                    if (serverRule.vRes != null) {
                                        Iterator<Long> it = serverRule.vRes.iterator();
                                        while (it.hasNext()) {
                                            Long voiceID = it.next();
                                            builder.append(voiceID);
                                            if (it.hasNext()) {
                                                builder.append(",");
                                            }
                                        }
                                    }
                                    ppRule.playIds = builder.toString();
                                    EntityManager.getInstance().update(ppRule);
                                    playRules.add(ppRule);
                                } else {
                                    ppRule = new PresentPlayRule();
                                    // New rules take the server uID as their id, which is the key
                                    // the lookup above searches by.
                                    ppRule.id = serverRule.uID;
                                    ppRule.presentId = id;
                                    ppRule.playType = serverRule.eType;
                                    ppRule.playPercent = (int) serverRule.uPercent;
                                    ppRule.playCount = (int) serverRule.uPlay;
                                    StringBuilder builder = new StringBuilder("");
                                    if (serverRule.vRes != null) {
                                        Iterator<Long> it = serverRule.vRes.iterator();
                                        while (it.hasNext()) {
                                            Long voiceID = it.next();
                                            builder.append(voiceID);
                                            if (it.hasNext()) {
                                                builder.append(",");
                                            }
                                        }
                                    }
                                    ppRule.playIds = builder.toString();
                                    EntityManager.getInstance().insert(ppRule);
                                    playRules.add(ppRule);
                                }
                            }
                        }
                        if (uselessRuleIds.length() > 0 && uselessRuleIds.endsWith(",")) {
                            uselessRuleIds = uselessRuleIds.substring(0, uselessRuleIds.length() - 1);
                        }
                        // If no rule matched a kept present, every stored rule is removed.
                        if (uselessRuleIds.length() > 0) {
                            EntityManager.getInstance().remove(PresentPlayRule.class, "id not in (" + uselessRuleIds + ")", null);
                        } else {
                            EntityManager.getInstance().removeAll(PresentPlayRule.class);
                        }
                    } else {
                        // A reply without rules also clears all stored rules.
                        EntityManager.getInstance().removeAll(PresentPlayRule.class);
                    }
                }

                EntityManager.getInstance().getWriter().setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                // endTransaction runs on every path. After a swallowed exception the sync is not
                // marked successful, yet the lists keep whatever was added before the failure and
                // are still delivered below.
                EntityManager.getInstance().getWriter().endTransaction();
            }
        }

        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(presents, playRules);
        }
        return new Object[]{presents, playRules};
    }

}
