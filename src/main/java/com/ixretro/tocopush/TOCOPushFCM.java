/*
 * Registers, removes and checks push subscriptions for a device DID on a remote service, sending
 * the stored FCM token and app name in encrypted key=value& commands through NDT_API. Each public
 * request stores its listener and posts a Runnable to one single-thread executor, so requests run
 * one at a time in the order posted. A request picks server type 0 or 1 from the DID and calls
 * query until that type's server list, count and server clock have been parsed. It then sends its
 * command to those servers in turn and reports through the listener.
 */
package com.ixretro.tocopush;

import android.content.Context;
import android.os.SystemClock;

import com.ndt.ppcs_api.NDT_API;
import com.ndt.ppcs_api.WiPN_StringEncDec;
import com.ixretro.listener.OnChkListener;
import com.ixretro.listener.OnInitListener;
import com.ixretro.listener.OnSubListener;
import com.ixretro.listener.OnUnSubListener;
import com.ixretro.pushlibrary.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: 通过 FCM 推送订阅/取消订阅设备
 */
public class TOCOPushFCM {
    private static final String TAG = "PushFCM";

    /**
     * Static, but written only by the constructor, so the token passed on the first getFCMInstance
     * call is the one every request sends. While it is null or empty, the subscribe, unsubscribe
     * and check methods post nothing and never call their listener.
     */
    private static String FCM_Token = "";
    private static TOCOPushFCM mPushFCM;

    /**
     * The only worker thread. Every Runnable posted here runs in posting order, so the shared
     * fields below are changed by one request at a time. tocoPushDeInit and the listener setters
     * run on the caller's thread instead.
     */
    private ExecutorService mSingleService;
    private Context mContext;

    /**
     * Each public call replaces the matching listener before its Runnable runs. The result is
     * delivered to whichever listener is stored when the Runnable reports, so a second call made
     * before the first finishes gets both results.
     */
    private OnInitListener mOnFCMInitListener;
    private OnSubListener mOnFCMSubListener;
    private OnUnSubListener mOnFCMUnSubListener;
    private OnChkListener mOnFCMChkListener;

    // 存储订阅的DID和通道
    Map<String, String> gSubscribed_DID_CH = new HashMap<>();
    private long gRecvTime; // 保存最后一次接受时的系统时间(非UTC时间)

    private WiPN_StringEncDec iPNStringEncDec = new WiPN_StringEncDec();

    /**
     * Plain text of the latest successful query reply for server type 0 and type 1. Each is
     * overwritten only when a receive succeeds, so a failed query leaves the earlier text,
     * initially empty, in place.
     */
    private String QSTOSEEResponse = "";
    private String QSTOUSAResponse = "";
    /**
     * Server clock in seconds, parsed from the hex UTCT field of the latest reply of each type.
     * Outgoing commands add the whole seconds elapsed since gRecvTime to this value, so both
     * fields must come from the same reply to stay consistent.
     */
    private long UTCTTOSEEServerTime;
    private long UTCTTOUSAServerTime;

    /**
     * Set to true once a query reply of that type has been parsed. The shown code never clears
     * them, so after the first success every later request skips querying and reuses the cached
     * server list and count.
     */
    private boolean isTOSEEQuery = false;
    private boolean isTOUSAQuery = false;

    /**
     * Server DIDs and their count parsed by Split_String. The send loops take the count from the
     * Subs= number, not from the array length, and rotate an index modulo that count into the
     * array.
     */
    private String[] SubTOSEEDID = null;
    private String[] SubTOUSADID = null;
    private int SubTOSEENum = 0;
    private int SubTOUSANum = 0;

    /**
     * This timeout counter is shared by all receive loops. A loop that breaks on a timeout resets
     * it, but a successful check does not, so a later request can reach 3 sooner.
     */
    private int count = 0;
    /**
     * Decrypted text of the latest subscribe, unsubscribe or check reply, parsed right after it is
     * received.
     */
    private String SubServerResponse = "";
    /**
     * Hold the value NDT_API returned for the latest send. A negative value is an error code
     * rather than a usable handle, and the methods close whatever value is stored here.
     */
    private int QueryHandle = -1;
    private int SubHandle = -1;
    /**
     * Sent as the AG field of every subscribe, unsubscribe and check command, next to the app name
     * and token.
     */
    private String AG_Name = "FCM";
    private String fcm_appName = "";

    /**
     * Runs only from getFCMInstance, so the context, app name and token given at that first call
     * are kept for the life of the process.
     */
    private TOCOPushFCM(Context context, String appname, String token) {
        this.mContext = context;
        this.fcm_appName = appname;
        FCM_Token = token;

        // The field has no initializer, so this test always passes and each instance creates
        // exactly one executor.
        if (mSingleService == null) {
            //单一线程的线程池
            mSingleService = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Double-checked creation under the class lock. Only the first call's arguments are used;
     * later calls return the existing instance and ignore the context, app name and token they
     * pass.
     */
    public static TOCOPushFCM getFCMInstance(Context context, String fcmAPPName, String fcmToken) {
        if (mPushFCM == null) {
            synchronized (TOCOPushFCM.class) {
                if (mPushFCM == null) {
                    mPushFCM = new TOCOPushFCM(context, fcmAPPName, fcmToken);
                }
            }
        }
        return mPushFCM;
    }

    // 获取SDK版本
    public static String tocoSDKVersion() {
        return "1.0.3";
    }

    // 获取活动的设备和通道
    public void tocoPushChkSubscribe(String did, int ch, OnChkListener listener) {
        mOnFCMChkListener = listener;

        if (FCM_Token != null && !FCM_Token.equals("")) {
            mSingleService.execute(new ChkRunnable(did, ch));
        }
    }

    private class ChkRunnable implements Runnable {
        private String mDid;
        private int mCH;

        private ChkRunnable(String did, int ch) {
            this.mDid = did;
            this.mCH = ch;
        }

        @Override
        public void run() {
            int ret;

            int nServerType = 0;
            // A DID containing "TOSEE", or not containing "TOUSA", uses type 0; only a DID with
            // "TOUSA" and no "TOSEE" uses type 1. For example, "X-TOUSA-1" gives 1 and
            // "X-TOSEE-TOUSA" gives 0.
            if (mDid.contains("TOSEE") || !mDid.contains("TOUSA")) {
                nServerType = 0;
            } else if (mDid.contains("TOUSA")) {
                nServerType = 1;
            }

            boolean isQuerySuccess = false;

            if (nServerType == 0) {
                // Up to three query attempts, skipped at once when an earlier request already
                // parsed this type's server list.
                for (int i = 0; !isTOSEEQuery && i < 3; i++) {
                    query(nServerType, mDid);
                }
            } else if (nServerType == 1) {
                for (int i = 0; !isTOUSAQuery && i < 3; i++) {
                    query(nServerType, mDid);
                }
            }

            if (nServerType == 0) {
                isQuerySuccess = isTOSEEQuery;
            } else if (nServerType == 1) {
                isQuerySuccess = isTOUSAQuery;
            }

            Map<String, String> strDIDs = new HashMap<>();
            // Runs even when the query failed. If no reply for this type was ever parsed, the
            // count is 0, so WiPN_ChkSubscribe sends nothing and returns 0. The isQuerySuccess
            // test then keeps the map empty.
            ret = WiPN_ChkSubscribe(mDid, FCM_Token, nServerType, mCH);
            if (isQuerySuccess && ret >= 0) {
                // Copies the shared map so the listener gets a snapshot that a later check cannot
                // clear underneath it.
                strDIDs.putAll(gSubscribed_DID_CH);
            }

            // ret is 0 when a reply was parsed, and otherwise the last send or receive code, so a
            // non-empty map always comes with ret 0.
            if (mOnFCMChkListener != null) {
                mOnFCMChkListener.onChkResult(strDIDs, ret);
            }
        }
    }

    /**
     * Not gated on the token, unlike the other requests. The NDT initialization runs on the worker
     * thread after any requests posted before it.
     */
    public void tocoPushInit(OnInitListener listener) {
        mOnFCMInitListener = listener;
        mSingleService.execute(new InitRunnable());
    }

    /**
     * Runs directly on the calling thread, so it is not ordered after requests already waiting on
     * the executor.
     */
    public void tocoPushDeInit() {
        NDT_API.NDT_PPCS_DeInitialize();
    }

    private class InitRunnable implements Runnable {
        @Override
        public void run() {
            int ret = 0;
            boolean isSuccess = false;
            // Up to three attempts, with a 100 ms pause after each failure. The listener gets the
            // last return code; for example, two failures followed by -1 report (true, -1).
            for (int i = 0; !isSuccess && i < 3; i++) {
                ret = NDT_API.NDT_PPCS_Initialize(TOCOPush.getIEES(), 0, null, TOCOPush.getAEE128K());
                LogUtil.LOGI(TAG, String.format("NDT_API.NDT_PPCS_Initialize(%s, 0, null, %s) , ret : %d", TOCOPush.getIEES(),
                        "***", ret));

                // 0: 成功, -1: 已经初始化
                if (ret != 0 && ret != -1) {
                    LogUtil.LOGE(TAG, " NDT_PPCS_Initialize fail, ret:" + ret + ", 请查看 NDT 错误码", true);
                    SystemClock.sleep(100);
                } else {
                    LogUtil.LOGI(TAG, " NDT_PPCS_Initialize Success");
                    isSuccess = true;
                }
            }
            if (mOnFCMInitListener != null) {
                mOnFCMInitListener.onInitResult(isSuccess, ret);
            }
        }
    }

    /**
     * Subscribes the DID and channel for this token. When the token is empty nothing is posted and
     * the listener is never called.
     */
    public void tocoPushSubscribe(String did, int ch, OnSubListener listener) {
        mOnFCMSubListener = listener;

        if (FCM_Token != null && !FCM_Token.equals("")) {
            mSingleService.execute(new SubscribeRunnable(did, ch));
        }
    }

    private class SubscribeRunnable implements Runnable {
        private String mDid;
        private int mCH;

        private SubscribeRunnable(String did, int ch) {
            this.mDid = did;
            this.mCH = ch;
        }

        @Override
        public void run() {
            Subscribe(mDid, mCH);
        }
    }

    /**
     * Unsubscribes the DID and channel. As with subscribing, an empty token posts nothing and
     * leaves the listener uncalled.
     */
    public void tocoPushUnSubscribe(String did, int ch, OnUnSubListener listener) {
        mOnFCMUnSubListener = listener;

        if (FCM_Token != null && !FCM_Token.equals("")) {
            mSingleService.execute(new UnSubscribeRunnable(did, ch));
        }
    }

    private class UnSubscribeRunnable implements Runnable {
        private String did;
        private int mCH;

        private UnSubscribeRunnable(String did, int ch) {
            this.did = did;
            this.mCH = ch;
        }

        @Override
        public void run() {
            UnSubscribe(did, mCH);
        }
    }

    /**
     *  解析返回的数据
     *  @param String QSResponse
     */
    private void Split_String(int nServerType, String QSResponse) {
        LogUtil.LOGI(TAG, "Split_String:" + QSResponse);

        // Everything before "Subs=" is ignored. The count is read between the first '=' and the
        // first ',' after that point.
        String SubscribeServerString = QSResponse.substring(QSResponse.indexOf("Subs="));
        LogUtil.LOGI(TAG, " SubscribeServerString = " + SubscribeServerString);
        int a = SubscribeServerString.indexOf("=");
        int b = SubscribeServerString.indexOf(",");
        String SubNum = SubscribeServerString.substring(a + 1, b);
        int SubNumber = Integer.valueOf(SubNum);
        if (nServerType == 0) SubTOSEENum = SubNumber;
        else if (nServerType == 1) SubTOUSANum = SubNumber;
        LogUtil.LOGI(TAG, " SubNum = " + SubNumber);
        int DIDStart = b;
        int DIDEnd = SubscribeServerString.indexOf("UTCT=");
        // Dropping one character before "UTCT=" removes the '&' that ends the list. A malformed
        // reply throws here or in the number parsing, and query does not catch it.
        String subDidString = SubscribeServerString.substring(DIDStart + 1, DIDEnd - 1);
        LogUtil.LOGI(TAG, "subDidString = " + subDidString);
        if (nServerType == 0) SubTOSEEDID = subDidString.split(",");
        else if (nServerType == 1) SubTOUSADID = subDidString.split(",");
        int UTCTStart = QSResponse.indexOf("UTCT=");
        // The UTCT value runs up to the last '&' of the whole reply, so UTCT must be the final
        // field. Zero bytes after that '&', left from the buffer, are ignored.
        int UTCTEnd = QSResponse.lastIndexOf("&");
        String UTCT = QSResponse.substring(UTCTStart + 5, UTCTEnd);
        LogUtil.LOGI(TAG, " UTCT:" + UTCT);
        // Drops the leading "0x" and parses the rest as hexadecimal.
        if (nServerType == 0) UTCTTOSEEServerTime = Long.parseLong(UTCT.substring(2), 16);
        else if (nServerType == 1) UTCTTOUSAServerTime = Long.parseLong(UTCT.substring(2), 16);
    }

    /**
     *  订阅查询
     *  @param int nServerType 服务类型
     *  @param String nServerDID DID
     */
    private void query(int nServerType, String nServerDID) {
        int ret = -1;
        if (nServerType == 0) {
            ret = WiPN_QueryByServer(nServerDID, TOCOPush.getQEED(), nServerType, TOCOPush.getIEES(), TOCOPush.getAEE128K());
        } else if (nServerType == 1) {
            ret = WiPN_QueryByServer(nServerDID, TOCOPush.getQSAD(), nServerType, TOCOPush.getISAS(), TOCOPush.getASA128K());
        }

        // WiPN_QueryByServer can return a handle of 0 or more without reading a reply. The stored
        // response text is then checked again, and if it holds no "Subs=" the attempt counts as
        // failed.
        if (ret >= 0) {
            String str = "";
            if (nServerType == 0) str = QSTOSEEResponse;
            else if (nServerType == 1) str = QSTOUSAResponse;

            // A reply containing "Subs=", including one that begins with it, is parsed.
            if (str.indexOf("Subs=") >= 0) {
                Split_String(nServerType, str);
                if (nServerType == 0) {
                    isTOSEEQuery = true;
                } else if (nServerType == 1) {
                    isTOUSAQuery = true;
                }
            } else {
                LogUtil.LOGE(TAG, "WiPN_QueryByServer fail, ret:" + ret + ", 请查看错误码" +
                        "QSResponse ： " + str, true);
                SystemClock.sleep(100);
            }
        } else {
            LogUtil.LOGE(TAG, "WiPN_QueryByServer fail, ret:" + ret + ", 请查看错误码", true);
            SystemClock.sleep(100);
        }
    }

    /**
     *  取消订阅
     *  @param String did DID
     *  @param int ch 通道号
     */
    private void UnSubscribe(String did, int ch) {
        // Same DID test as in the check request: anything not clearly type 1 goes to type 0.
        int nServerType = 0;
        if (did.contains("TOSEE") || !did.contains("TOUSA")) {
            nServerType = 0;
        } else if (did.contains("TOUSA")) {
            nServerType = 1;
        }

        int ret = 0;

        // Unlike Subscribe, this path initializes NDT itself. When all three attempts fail it
        // returns without calling the listener.
        int ChkInitialize = 0;
        for (int i = 0; ChkInitialize == 0 && i < 3; i++) {
            ret = NDT_API.NDT_PPCS_Initialize(TOCOPush.getIEES(), 0, null, TOCOPush.getAEE128K());

            if (ret != 0 && ret != -1) {
                LogUtil.LOGE(TAG, "NDT_PPCS_Initialize fail, ret:" + ret + ", 请查看 NDT 错误码", true);
                SystemClock.sleep(100);
            } else {
                LogUtil.LOGI(TAG, "NDT_PPCS_Initialize Success");
                ChkInitialize = 1;
            }
        }

        if (ChkInitialize == 0) {
            return;
        }

        // The query result is not checked here. If no server list of this type was ever parsed,
        // the count stays 0 and every pass below sends nothing.
        if (nServerType == 0) {
            for (int i = 0; !isTOSEEQuery && i < 3; i++) {
                query(nServerType, did);
            }
        } else if (nServerType == 1) {
            for (int i = 0; !isTOUSAQuery && i < 3; i++) {
                query(nServerType, did);
            }
        }

        // Up to three passes over the servers, with a 200 ms pause after each pass. Each server
        // gets one command and then waits for a reply on its handle.
        int SndRcvReTry = 0;
        do {
            byte[] SendBuf = new byte[1280];
            byte[] RecvBuf = new byte[1280];
            byte[] PlainBuf = new byte[1280];
            Arrays.fill(SendBuf, (byte) 0);
            Arrays.fill(RecvBuf, (byte) 0);
            Arrays.fill(PlainBuf, (byte) 0);
            int[] nSendlen = new int[1];
            int[] nRecvlen = new int[1];
            nSendlen[0] = SendBuf.length;
            nRecvlen[0] = RecvBuf.length;

            // ACT=UnSubscribe is added after the UTCT field below, whereas sendScribeCmd puts ACT
            // before UTCT.
            String strRegCmd = "DID=" + did + "&CH=" + ch + "&AG=" + AG_Name + "&APP=" + fcm_appName + "&INFO=" + FCM_Token + "&";
            LogUtil.LOGI(TAG, "WiPN_UnSubscribe, Cmd:" + strRegCmd);

            long UTCTServerTime = 0;
            Random rand = new Random();
            rand.setSeed(System.currentTimeMillis());
            String[] SubDID = null;
            int SubNum = 0;
            if (nServerType == 0) {
                UTCTServerTime = UTCTTOSEEServerTime;
                SubDID = SubTOSEEDID;
                SubNum = SubTOSEENum;
            } else if (nServerType == 1) {
                UTCTServerTime = UTCTTOUSAServerTime;
                SubDID = SubTOUSADID;
                SubNum = SubTOUSANum;
            }

            int rand_tmp = 0;
            // Random start offset in the range 0 to SubNum-1. The mask clears the sign bit so the
            // remainder is never negative. The count check skips the modulo when there are no
            // servers.
            if (SubNum != 0) rand_tmp = (rand.nextInt() & 0x7FFFFFFF) % SubNum;

            int i = 0;
            for (i = 0; i < SubNum; i++) {
                try {
                    long SysCurTime = System.currentTimeMillis();
                    // Estimated server time is the stored clock plus whole seconds since the last
                    // reply. For example, 100 stored and 2,900 ms elapsed give 102, sent as
                    // "UTCT=0x66&".
                    String strSendCmd = strRegCmd + ("UTCT=0x" + Long.toHexString(UTCTServerTime + (SysCurTime - gRecvTime) / 1000) + "&");
                    strSendCmd += "ACT=UnSubscribe&";
                    if (nServerType == 0) {
                        iPNStringEncDec.iPN_StringEnc(TOCOPush.getGEEEDK().getBytes(), strSendCmd.getBytes(), SendBuf, nSendlen[0]);
                    } else if (nServerType == 1) {
                        iPNStringEncDec.iPN_StringEnc(TOCOPush.getGSAEDK().getBytes(), strSendCmd.getBytes(), SendBuf, nSendlen[0]);
                    }

                    // Advanced before sending, so the first server tried is start+1. With 3
                    // servers and a start of 1, the order is 2, 0, 1.
                    rand_tmp = (rand_tmp + 1) % SubNum;
                    if (nServerType == 0) {
                        SubHandle = NDT_API.NDT_PPCS_SendToByServer(SubDID[rand_tmp], SendBuf, SendBuf.length, TOCOPush.getMD(),
                                TOCOPush.getIEES(), TOCOPush.getAEE128K());
                    } else if (nServerType == 1) {
                        SubHandle = NDT_API.NDT_PPCS_SendToByServer(SubDID[rand_tmp], SendBuf, SendBuf.length, TOCOPush.getMD(),
                                TOCOPush.getISAS(), TOCOPush.getASA128K());
                    }

                    // The code is kept as the result, and continue skips the CloseHandle below,
                    // moving on to the next server.
                    if (SubHandle < 0) {
                        LogUtil.LOGE(TAG, " UnSubscribe SendTo Fail,UnSubHandle = " + SubHandle, true);
                        ret = SubHandle;
                        continue;
                    }
                    // Repeats the receive on the same handle only after a timeout code. Any reply
                    // or other error leaves the loop.
                    while (true) {
                        try {
                            ret = NDT_API.NDT_PPCS_RecvFrom(SubHandle, RecvBuf, nRecvlen, 5000);
                            if (ret == 0) {
                                SysCurTime = System.currentTimeMillis();
                                gRecvTime = SysCurTime;

                                if (nServerType == 0) {
                                    iPNStringEncDec.iPN_StringDnc(TOCOPush.getGEEEDK().getBytes(), RecvBuf, PlainBuf, PlainBuf.length);
                                } else if (nServerType == 1) {
                                    iPNStringEncDec.iPN_StringDnc(TOCOPush.getGSAEDK().getBytes(), RecvBuf, PlainBuf, PlainBuf.length);
                                }
                                // The whole 1280-byte buffer becomes the string, including
                                // trailing zero bytes. The field parsing below only uses indexOf
                                // and lastIndexOf of '&'.
                                SubServerResponse = new String(PlainBuf);
                                LogUtil.LOGI(TAG, SubServerResponse);
                                int UTCTStart = SubServerResponse.indexOf("UTCT=");
                                int UTCTEnd = SubServerResponse.lastIndexOf("&");
                                String UTCT = SubServerResponse.substring(UTCTStart + 5, UTCTEnd);
                                LogUtil.LOGI(TAG, UTCT);

                                if (nServerType == 0) UTCTTOSEEServerTime = Long.parseLong(UTCT.substring(2), 16);
                                else if (nServerType == 1) UTCTTOUSAServerTime = Long.parseLong(UTCT.substring(2), 16);

                                // RET is read up to the first '&', so it must be the first field.
                                // For "RET=OK&UTCT=0x66&", this gives "OK" and the clock 0x66.
                                int nStart = SubServerResponse.indexOf("RET=");
                                int nEnd = SubServerResponse.indexOf("&");
                                LogUtil.LOGI(TAG, "Start : " + nStart);
                                LogUtil.LOGI(TAG, "end : " + nEnd);
                                String str = SubServerResponse.substring(nStart + 4, nEnd);
                                LogUtil.LOGI(TAG, " str = " + str);
                                if (str.equals("OK")) {
                                    LogUtil.LOGI(TAG, " DID:" + did + " 取消订阅成功.");

                                    // Closed here because the return skips the CloseHandle after
                                    // the receive loop.
                                    NDT_API.NDT_PPCS_CloseHandle(SubHandle);

                                    if (mOnFCMUnSubListener != null) {
                                        mOnFCMUnSubListener.onUnSubResult(true, ret);
                                    }
                                    this.count = 0;
                                    return;
                                } else {
                                    LogUtil.LOGE(TAG, "DID:" + did + " 取消订阅失败." + SubServerResponse, true);
                                    this.count = 0;
                                    break;
                                }
                            } else {
                                // -27, -29, -3: 超时, 最多重试3次
                                if (ret == -27 || ret == -29 || ret == -3) {
                                    this.count++;
                                    if (this.count == 3) {
                                        this.count = 0;
                                        break;
                                    } else {
                                        continue;
                                    }
                                } else {
                                    this.count = 0 ;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Reached after a non-OK reply, an error or three timeouts, and frees the
                    // handle before the next server is tried.
                    NDT_API.NDT_PPCS_CloseHandle(SubHandle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The success path returns, so this always holds here. It also logs when the count is
            // 0 and no server was tried.
            if (i == SubNum) {
                LogUtil.LOGE(TAG, " 取消订阅失败！", true);
            }

            SystemClock.sleep(200);
            SndRcvReTry++;
        } while (SndRcvReTry < 3);

        // Reached only after three passes with no OK reply. ret holds the last send error, receive
        // code, or 0 from a rejected reply.
        if (mOnFCMUnSubListener != null) {
            mOnFCMUnSubListener.onUnSubResult(false, ret);
        }
    }

    /**
     *  订阅设备
     *  @param String did DID
     *  @param int ch 通道号
     */
    private void Subscribe(String did, int ch) {
        int nServerType = 0;
        if (did.contains("TOSEE") || !did.contains("TOUSA")) {
            nServerType = 0;
        } else if (did.contains("TOUSA")) {
            nServerType = 1;
        }

        if (nServerType == 0) {
            for (int i = 0; !isTOSEEQuery && i < 3; i++) {
                query(nServerType, did);
            }
        } else if (nServerType == 1) {
            for (int i = 0; !isTOUSAQuery && i < 3; i++) {
                query(nServerType, did);
            }
        }

        boolean isQuerySuccess = false;
        if (nServerType == 0) {
            isQuerySuccess = isTOSEEQuery;
        } else if (nServerType == 1) {
            isQuerySuccess = isTOUSAQuery;
        }

        if (isQuerySuccess) {
            sendScribeCmd(did, nServerType, ch);
        } else { // 查询失败
            if (mOnFCMSubListener != null) {
                mOnFCMSubListener.onSubResult(false, 0);
            }
        }
    }

    /**
     *  订阅设备
     *  @param String did DID
     *  @param int nServerType 服务器类型
     *  @param int ch 通道号
     */
    private void sendScribeCmd(String did, int nServerType, int ch) {
        int retScribe = 0;
        int SndRcvReTry = 0;
        do {
            byte[] SendBuf = new byte[1280];
            byte[] RecvBuf = new byte[1280];
            byte[] PlainBuf = new byte[1280];
            Arrays.fill(SendBuf, (byte) 0);
            Arrays.fill(RecvBuf, (byte) 0);
            Arrays.fill(PlainBuf, (byte) 0);
            int[] nSendlen = new int[1];
            int[] nRecvlen = new int[1];
            nSendlen[0] = SendBuf.length;
            nRecvlen[0] = RecvBuf.length;

            String strRegCmd = "DID=" + did + "&CH=" + ch + "&AG=" + AG_Name + "&APP=" + fcm_appName + "&INFO=" + FCM_Token + "&";
            // ACT comes before UTCT here; the server time is added per server because it advances
            // while earlier servers are tried.
            strRegCmd += "ACT=Subscribe&";
            LogUtil.LOGI(TAG, strRegCmd);

            Random rand = new Random();
            rand.setSeed(System.currentTimeMillis());
            long UTCTServerTime = 0;
            String[] SubDID = null;
            int SubNum = 0;
            if (nServerType == 0) {
                UTCTServerTime = UTCTTOSEEServerTime;
                SubDID = SubTOSEEDID;
                SubNum = SubTOSEENum;
            } else if (nServerType == 1) {
                UTCTServerTime = UTCTTOUSAServerTime;
                SubDID = SubTOUSADID;
                SubNum = SubTOUSANum;
            }
            int rand_tmp = 0;
            // Same start offset as in UnSubscribe; the send loop adds one before each send.
            if (SubNum != 0) rand_tmp = (rand.nextInt() & 0x7FFFFFFF) % SubNum;

            int i = 0;
            for (i = 0; i < SubNum; i++) {
                try {
                    long SysCurTime = System.currentTimeMillis();
                    LogUtil.LOGI(TAG, UTCTServerTime + "   " + gRecvTime);
                    String strSendCmd = strRegCmd + ("UTCT=0x" + Long.toHexString(UTCTServerTime + (SysCurTime - gRecvTime) / 1000) + "&");
                    LogUtil.LOGI(TAG, strSendCmd);
                    if (nServerType == 0) {
                        iPNStringEncDec.iPN_StringEnc(TOCOPush.getGEEEDK().getBytes(), strSendCmd.getBytes(), SendBuf, nSendlen[0]);
                    } else if (nServerType == 1) {
                        iPNStringEncDec.iPN_StringEnc(TOCOPush.getGSAEDK().getBytes(), strSendCmd.getBytes(), SendBuf, nSendlen[0]);
                    }

                    rand_tmp = (rand_tmp + 1) % SubNum;
                    if (nServerType == 0) {
                        SubHandle = NDT_API.NDT_PPCS_SendToByServer(SubDID[rand_tmp], SendBuf, SendBuf.length, TOCOPush.getMD(),
                                TOCOPush.getIEES(), TOCOPush.getAEE128K());
                    } else if (nServerType == 1) {
                        SubHandle = NDT_API.NDT_PPCS_SendToByServer(SubDID[rand_tmp], SendBuf, SendBuf.length, TOCOPush.getMD(),
                                TOCOPush.getISAS(), TOCOPush.getASA128K());
                    }

                    // A failed send keeps its code as the result and moves on without closing,
                    // since no handle was opened.
                    if (SubHandle < 0) {
                        LogUtil.LOGI(TAG, " Subscribe SendTo Fail,SubHandle = " + SubHandle);
                        retScribe = SubHandle;
                        continue;
                    }

                    while (true) {
                        try {
                            // Each receive waits with a timeout of 5000 in the API's units.
                            // Timeouts then repeat the receive on the same handle until count
                            // reaches 3.
                            retScribe = NDT_API.NDT_PPCS_RecvFrom(SubHandle, RecvBuf, nRecvlen, 5000);
                            if (retScribe == 0) {
                                SysCurTime = System.currentTimeMillis();
                                gRecvTime = SysCurTime;

                                if (nServerType == 0) {
                                    iPNStringEncDec.iPN_StringDnc(TOCOPush.getGEEEDK().getBytes(), RecvBuf, PlainBuf, PlainBuf.length);
                                } else if (nServerType == 1) {
                                    iPNStringEncDec.iPN_StringDnc(TOCOPush.getGSAEDK().getBytes(), RecvBuf, PlainBuf, PlainBuf.length);
                                }
                                SubServerResponse = new String(PlainBuf);
                                LogUtil.LOGI(TAG, SubServerResponse);
                                int UTCTStart = SubServerResponse.indexOf("UTCT=");
                                int UTCTEnd = SubServerResponse.lastIndexOf("&");
                                String UTCT = SubServerResponse.substring(UTCTStart + 5, UTCTEnd);
                                LogUtil.LOGI(TAG, UTCT);

                                if (nServerType == 0) UTCTTOSEEServerTime = Long.parseLong(UTCT.substring(2), 16);
                                else if (nServerType == 1) UTCTTOUSAServerTime = Long.parseLong(UTCT.substring(2), 16);

                                // RET must be the first field, since it ends at the first '&'. Any
                                // value other than "OK" counts as a rejection.
                                int nStart = SubServerResponse.indexOf("RET=");
                                int nEnd = SubServerResponse.indexOf("&");
                                String str = SubServerResponse.substring(nStart + 4, nEnd);
                                LogUtil.LOGI(TAG, "str = " + str);
                                if (str.equals("OK")) {
                                    LogUtil.LOGI(TAG, " DID:" + did + " 订阅成功.");
                                    // Closed here because returning skips the CloseHandle after
                                    // the receive loop.
                                    NDT_API.NDT_PPCS_CloseHandle(SubHandle);

                                    if (mOnFCMSubListener != null) {
                                        mOnFCMSubListener.onSubResult(true, retScribe);
                                    }

                                    this.count = 0;
                                    return;
                                } else {
                                    LogUtil.LOGE(TAG, " DID:" + did + " 订阅失败！请看下面错误原因." + SubServerResponse, true);
                                    this.count = 0;
                                    break;
                                }
                            } else {
                                // -27, -29, -3: 超时, 最多重试3次
                                if (retScribe == -27 || retScribe == -29 || retScribe == -3) {
                                    this.count++;
                                    if (this.count == 3) {
                                        this.count = 0;
                                        break;
                                    } else {
                                        continue;
                                    }
                                } else {
                                    this.count = 0 ;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    NDT_API.NDT_PPCS_CloseHandle(SubHandle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Always true here, because every success path has already returned.
            if (i == SubNum) {
                LogUtil.LOGE(TAG, did + " 订阅失败！", true);
            }

            SystemClock.sleep(200);
            SndRcvReTry++;

        } while (SndRcvReTry < 3);

        // Reached after three passes without an OK reply. retScribe is 0 when the last server
        // answered but rejected the request.
        if (mOnFCMSubListener != null) {
            mOnFCMSubListener.onSubResult(false, retScribe);
        }
    }

    /**
     *  检查订阅的设备和通道
     *  @param String Server_DID DID
     *  @param String FCM_Token 标识
     *  @param int nServerType 服务类型
     *  @param int ch 通道号
     */
    private int WiPN_ChkSubscribe(String Server_DID, String FCM_Token, int nServerType, int ch) {
        int ret = 0;
        byte[] SendBuf = new byte[1280];
        byte[] RecvBuf = new byte[1280];
        byte[] PlainBuf = new byte[1280];
        Arrays.fill(SendBuf, (byte) 0);
        Arrays.fill(RecvBuf, (byte) 0);
        Arrays.fill(PlainBuf, (byte) 0);
        int[] nSendlen = new int[1];
        int[] nRecvlen = new int[1];
        nSendlen[0] = SendBuf.length;
        nRecvlen[0] = RecvBuf.length;

        String strCmd = "DID=" + Server_DID + "&CH=" + ch + "&AG=" + AG_Name + "&APP=" + fcm_appName + "&INFO=" + FCM_Token + "&";
        strCmd += "ACT=ChkSubscribe&";
        LogUtil.LOGI(TAG, strCmd);

        Random rand = new Random();
        rand.setSeed(System.currentTimeMillis());
        long UTCTServerTime = 0;

        String[] SubDID = null;
        int SubNum = 0;
        if (nServerType == 0) {
            UTCTServerTime = UTCTTOSEEServerTime;
            SubDID = SubTOSEEDID;
            SubNum = SubTOSEENum;
        } else if (nServerType == 1) {
            UTCTServerTime = UTCTTOUSAServerTime;
            SubDID = SubTOUSADID;
            SubNum = SubTOUSANum;
        }
        int rand_tmp = 0;
        // Random start offset, made non-negative by the mask. Each send advances it by one, so the
        // servers are tried in rotation.
        if (SubNum != 0) rand_tmp = (rand.nextInt() & 0x7FFFFFFF) % SubNum;

        int i = 0;
        for (i = 0; i < SubNum; i++) {
            try {
                long SysCurTime = System.currentTimeMillis();
                String strSendCmd = strCmd + ("UTCT=0x" + Long.toHexString(UTCTServerTime + (SysCurTime - gRecvTime) / 1000) + "&");
                LogUtil.LOGI(TAG, strSendCmd);

                if (nServerType == 0) {
                    iPNStringEncDec.iPN_StringEnc(TOCOPush.getGEEEDK().getBytes(), strSendCmd.getBytes(), SendBuf, nSendlen[0]);
                } else if (nServerType == 1) {
                    iPNStringEncDec.iPN_StringEnc(TOCOPush.getGSAEDK().getBytes(), strSendCmd.getBytes(), SendBuf, nSendlen[0]);
                }

                rand_tmp = (rand_tmp + 1) % SubNum;
                if (nServerType == 0) {
                    SubHandle = NDT_API.NDT_PPCS_SendToByServer(SubDID[rand_tmp], SendBuf, SendBuf.length, TOCOPush.getMD(),
                            TOCOPush.getIEES(), TOCOPush.getAEE128K());
                } else if (nServerType == 1) {
                    SubHandle = NDT_API.NDT_PPCS_SendToByServer(SubDID[rand_tmp], SendBuf, SendBuf.length, TOCOPush.getMD(),
                            TOCOPush.getISAS(), TOCOPush.getASA128K());
                }

                LogUtil.LOGI(TAG, String.format(Locale.getDefault(), "WiPN_ChkSubscribe NDT_API.NDT_PPCS_SendTo(%s, Enc, %d, %d); , SubHandle : %d",
                        SubDID[rand_tmp], SendBuf.length, TOCOPush.getMD(), SubHandle));
                if (SubHandle < 0) {
                    // A failed send stores its code in ret and tries the next server.
                    LogUtil.LOGE(TAG, " ChkSubscribe SendTo Fail,DID=" + SubDID[rand_tmp] + "SubHandle = " + SubHandle, true);
                    ret = SubHandle;
                    continue;
                }

                // Only timeout codes repeat the receive on this handle; the shared count ends the
                // repeats at 3.
                while (true) {
                    try {
                        ret = NDT_API.NDT_PPCS_RecvFrom(SubHandle, RecvBuf, nRecvlen, 5000);
                        if (ret == 0) {
                            SysCurTime = System.currentTimeMillis();
                            gRecvTime = SysCurTime;

                            if (nServerType == 0) {
                                iPNStringEncDec.iPN_StringDnc(TOCOPush.getGEEEDK().getBytes(), RecvBuf, PlainBuf, PlainBuf.length);
                            } else if (nServerType == 1) {
                                iPNStringEncDec.iPN_StringDnc(TOCOPush.getGSAEDK().getBytes(), RecvBuf, PlainBuf, PlainBuf.length);
                            }

                            SubServerResponse = new String(PlainBuf);
                            LogUtil.LOGI(TAG, " resp:" + SubServerResponse);
                            int UTCTStart = SubServerResponse.indexOf("UTCT=");
                            int UTCTEnd = SubServerResponse.lastIndexOf("&");
                            String UTCT = SubServerResponse.substring(UTCTStart + 5, UTCTEnd);

                            if (nServerType == 0) UTCTTOSEEServerTime = Long.parseLong(UTCT.substring(2), 16);
                            else if (nServerType == 1) UTCTTOUSAServerTime = Long.parseLong(UTCT.substring(2), 16);

                            // List= must be the first field, because it ends at the first '&'. For
                            // "List=D1:0,D2:1&UTCT=0x66&", the map becomes {D1=0, D2=1}.
                            int nStart = SubServerResponse.indexOf("List=");
                            int nEnd = SubServerResponse.indexOf("&");
                            String str = SubServerResponse.substring(nStart + 5, nEnd);
                            LogUtil.LOGI(TAG, "str = " + str);

                            String[] DID_CH_List = str.split(",");
                            String[] des;
                            // Cleared before refilling. Entries without a ':' are skipped, and a
                            // repeated DID keeps its last channel.
                            this.gSubscribed_DID_CH.clear();
                            for (String aDID_CH_List : DID_CH_List) {
                                des = aDID_CH_List.split(":");
                                if (des.length > 1) {
                                    this.gSubscribed_DID_CH.put(des[0], des[1]);
                                    System.out.println(des[0] + ":" + des[1]);
                                }
                            }

                            // Closed here because the return skips the CloseHandle after the loop.
                            NDT_API.NDT_PPCS_CloseHandle(SubHandle);
                            return 0;
                        } else {
                            // -27, -29, -3: 超时, 最多重试3次
                            if (ret == -27 || ret == -29 || ret == -3) {
                                this.count++;
                                if (this.count == 3) {
                                    this.count = 0;
                                    break;
                                } else {
                                    continue;
                                }
                            } else {
                                this.count = 0 ;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                NDT_API.NDT_PPCS_CloseHandle(SubHandle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (i == SubNum) {
            LogUtil.LOGE(TAG, " ChkSubscribe 失败！", true);
        }

        return ret;
    }

    /**
     *  订阅查询
     *  @param String strDID DID
     *  @param String[] qeed_mserver 服务器
     *  @param int nServerType 服务类型
     *  @param String Server_StrCryKey
     *  @param String Server_Auth_Key
     */
    private int WiPN_QueryByServer(String strDID, String[] qeed_mserver, int nServerType, String Server_StrCryKey, String Server_Auth_Key) {
        // Reset so the first pass of the loop sends rather than receives.
        QueryHandle = -1;

        // The query command only carries the DID, so a 256-byte buffer is used and sent at its
        // full length.
        byte[] SendBuf = new byte[256];
        Arrays.fill(SendBuf, (byte) 0);

        String strCmd = "DID=";
        strCmd += (strDID + "&");

        if (nServerType == 0) {
            iPNStringEncDec.iPN_StringEnc(TOCOPush.getGEEEDK().getBytes(), strCmd.getBytes(), SendBuf, SendBuf.length);
        } else if (nServerType == 1) {
            iPNStringEncDec.iPN_StringEnc(TOCOPush.getGSAEDK().getBytes(), strCmd.getBytes(), SendBuf, SendBuf.length);
        }

        Random rand = new Random();
        rand.setSeed(System.currentTimeMillis());
        int rand_tmp = (rand.nextInt() & 0x7FFFFFFF) % qeed_mserver.length;

        int SndRcvReTry = 0;
        // Sends on one pass and receives on the next, and the counter rises on both. For example,
        // a send on pass 0 followed by a receive timeout ends the loop after one receive. A send
        // that first succeeds on the last pass returns a handle with no reply read.
        while (SndRcvReTry < 3) {
            try {
                if (QueryHandle < 0) {
                    // Tries each server once, starting after the random offset, and keeps the
                    // first non-negative handle.
                    for (int j = 0; j < qeed_mserver.length; j++) {
                        rand_tmp = (rand_tmp + 1) % qeed_mserver.length;
                        QueryHandle = NDT_API.NDT_PPCS_SendToByServer(qeed_mserver[rand_tmp], SendBuf, SendBuf.length, TOCOPush.getMD(),
                                Server_StrCryKey, Server_Auth_Key);
                        LogUtil.LOGI(TAG, String.format(Locale.getDefault(), "WiPN_QueryByServer NDT_API.NDT_PPCS_SendToByServer(%s, Enc, %d, %d, %s, %s); , QueryHandle : %d",
                                qeed_mserver[rand_tmp], SendBuf.length, TOCOPush.getMD(), Server_StrCryKey, "***", QueryHandle));
                        if (QueryHandle >= 0) {
                            break;
                        }
                    }
                } else {
                    LogUtil.LOGI(TAG, " 查询中...");
                    LogUtil.LOGI(TAG, " NDT_PPCS_SendTo() ret = " + QueryHandle);

                    byte[] RecvBuf = new byte[1280];
                    byte[] PlainBuf = new byte[1280];
                    int[] nRecvlen = new int[1];
                    Arrays.fill(RecvBuf, (byte) 0);
                    nRecvlen[0] = RecvBuf.length;

                    // Waits up to 10000 in the API's units, twice the timeout used for subscribe
                    // commands.
                    int retByQuery = NDT_API.NDT_PPCS_RecvFrom(QueryHandle, RecvBuf, nRecvlen, 10000);
                    if (retByQuery == 0) {
                        long sysTime = System.currentTimeMillis();
                        gRecvTime = sysTime;

                        if (nServerType == 0) {
                            iPNStringEncDec.iPN_StringDnc(TOCOPush.getGEEEDK().getBytes(), RecvBuf, PlainBuf, PlainBuf.length);
                            QSTOSEEResponse = new String(PlainBuf);
                            LogUtil.LOGI(TAG, "QSTOSEEResponse:" + QSTOSEEResponse);
                            LogUtil.LOGI(TAG, "WiPN Query Success");
                        } else if (nServerType == 1) {
                            iPNStringEncDec.iPN_StringDnc(TOCOPush.getGSAEDK().getBytes(), RecvBuf, PlainBuf, PlainBuf.length);
                            QSTOUSAResponse = new String(PlainBuf);
                            LogUtil.LOGI(TAG, "QSTOUSAResponse:" + QSTOUSAResponse);
                            LogUtil.LOGI(TAG, "WiPN Query Success");
                        }
                        // Leaves the loop with a handle of 0 or more, which query treats as a
                        // stored reply.
                        break;
                    } else {
                        // -27, -29, -3: 超时, 最多重试3次
                        if (retByQuery == -27 ||
                                retByQuery == -29 ||
                                retByQuery == -3) {
                            // A timeout stores the negative code as the handle, so the next pass
                            // sends again if any attempts remain.
                            SndRcvReTry++;
                            if (SndRcvReTry == 3) {
                                LogUtil.LOGE(TAG, " Query Fail! ret = " + retByQuery, true);
                                QueryHandle = retByQuery;
                                break;
                            } else {
                                QueryHandle = retByQuery;
                            }
                        } else {
                            if (-36 == retByQuery) {// -36 queryServer already call  CloseHandle()
                                LogUtil.LOGI(TAG, "QueryServer already call CloseHandle() , ret = " + retByQuery);
                                QueryHandle = retByQuery;
                                break;
                            }
                            // Any other error ends the query at once and returns its code.
                            SndRcvReTry = 0;
                            LogUtil.LOGE(TAG, " Query Fail! ret = " + retByQuery, true);
                            QueryHandle = retByQuery;
                            break;
                        }
                    }
                }

                // Also reached after send passes. A pass that throws skips this, so the attempt is
                // not counted.
                SndRcvReTry++;
                SystemClock.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs for every outcome, including when the value is a negative error code rather than an
        // open handle.
        NDT_API.NDT_PPCS_CloseHandle(QueryHandle);

        return QueryHandle;
    }
}
