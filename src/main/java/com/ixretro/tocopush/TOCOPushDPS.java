/*
 * Manages push subscriptions for device DIDs through two native libraries: DPS supplies the push
 * token and NDT sends encrypted text commands to servers. Init, subscribe, unsubscribe and check
 * each store their listener and queue a runnable on one single-thread executor, so these tasks run
 * one after another, off the caller's thread. A DID uses server set 0 when it contains "TOSEE",
 * set 1 when it contains "TOUSA" but not "TOSEE", and set 0 otherwise; each set keeps its own
 * query reply, server DID list, count and server clock. A set must be queried once to fill those
 * fields before commands go to its servers, starting from a random one. Each command carries a
 * UTCT time: the last server time plus the seconds since the last reply. The token comes from
 * SharedUtils key "DPS_TOKEN" or from a fresh DPS acquisition.
 */
package com.ixretro.tocopush;

import android.content.Context;
import android.os.SystemClock;

import com.dps.ppcs_api.DPS_API;
import com.ndt.ppcs_api.NDT_API;
import com.ndt.ppcs_api.WiPN_StringEncDec;
import com.ixretro.listener.OnChkListener;
import com.ixretro.listener.OnInitListener;
import com.ixretro.listener.OnSubListener;
import com.ixretro.listener.OnUnSubListener;
import com.ixretro.pushlibrary.LogUtil;
import com.ixretro.pushlibrary.SharedUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance per process, reached through getDPSInstance(); the constructor is private.
 */
public class TOCOPushDPS {
    private static final String TAG = "PushDPS";
    /**
     * Static, so every task sees the same token. It is empty until read from storage or acquired,
     * and then holds the first 32 bytes of the 48-byte acquisition buffer, decoded with the
     * platform default charset.
     */
    private static String DPS_token="";
    /**
     * Returned unchanged by tocoSDKVersion().
     */
    private static final String VERSION_DPS = "1.0.3";
    private Context mContext;
    /**
     * Created once per instance in the constructor. Every queued runnable runs on its single
     * thread, so the query flags, server lists, clocks, count and SubHandle are touched by one
     * task at a time.
     */
    private ExecutorService mSingleService;
    /**
     * Created lazily by getDPSInstance(); keeps the Context passed on the first call.
     */
    private static TOCOPushDPS mPushDPS;
    /**
     * Maps each subscribed DID to its channel text. It is cleared and refilled only when
     * WiPN_ChkSubscribe reads a reply, and ChkRunnable copies it before handing it to a listener.
     */
    private Map<String, String> gSubscribed_DID_CH = new HashMap<>();
    /**
     * One encoder and decoder shared by every command; the key passed on each call, not this
     * object, selects set 0 or set 1.
     */
    private WiPN_StringEncDec iPNStringEncDec = new WiPN_StringEncDec();
    /**
     * Wall-clock milliseconds of the most recent successful receive in any request, and zero
     * before the first reply. UTCT values add the seconds since this moment to the stored server
     * time.
     */
    private long gRecvTime;
    /**
     * Each listener field is replaced by its public request method, so a task still in the queue
     * reports to whichever listener was set last.
     */
    private OnInitListener mOnDPSInitListener;
    private OnSubListener mOnDPSSubListener;
    private OnChkListener mOnDPSChkListener;
    private OnUnSubListener mOnDPSUnSubListener;
    /*
     *WiPN 服务器应答字符串
     */
    private String QSTOSEEResponse="";
    /**
     * Set 0 replies go to QSTOSEEResponse and set 1 replies here. WiPN_QueryByServer writes them
     * and query() reads them back; each keeps its previous text when no reply is read.
     */
    private String QSTOUSAResponse="";

    /**
     * Set true by query() once that set's "Subs=" reply is parsed, and never cleared. Later
     * requests therefore reuse the cached server list and count without querying again.
     */
    private boolean isTOSEEQuery = false;
    private boolean isTOUSAQuery = false;

    /**
     * Server time in seconds, parsed from the hex UTCT field of the query reply. It is refreshed
     * by every later subscribe, unsubscribe or check reply for the same set.
     */
    private long UTCTTOSEEServerTime;
    private long UTCTTOUSAServerTime;

    /**
     * Last decrypted reply of a subscribe, unsubscribe or check command; the code parses it right
     * after writing it.
     */
    private String SubServerResponse="";
    /*
     *WiPN 服务器返回DID列表
     */
    private String[] SubTOSEEDID = null;
    /**
     * Both stay null until Split_String parses a reply for that set. The senders index them modulo
     * the stored count, so the count and the list length are expected to match.
     */
    private String[] SubTOUSADID = null;
    /*
     *WiPN 服务器返回DID个数
     */
    private int SubTOSEENum =0;
    /**
     * Zero until parsed; with zero, the send loops run no iterations and no command leaves the
     * device.
     */
    private int SubTOUSANum =0;

    /**
     * Handle of the current subscribe, unsubscribe or check send, shared by all three. A negative
     * value is the send's error code, copied into ret before the next server is tried.
     */
    private int SubHandle = -1;

    /**
     * Shared by the subscribe, unsubscribe and check receive loops; counts consecutive -27, -29 or
     * -3 results. It resets to 0 when it reaches 3 and on any other error code; subscribe and
     * unsubscribe also reset it on a reply.
     */
    private int count = 0;   //没有网络的次数

    /**
     * Private, reached through getDPSInstance(). The field starts null, so each new instance gets
     * its own single-thread executor here.
     */
    private TOCOPushDPS(Context context) {
        this.mContext = context;
        if (mSingleService == null) {
            mSingleService = Executors.newSingleThreadExecutor();
        }

    }

    /**
     * Double-checked locking on the class creates the instance once; the Context argument of later
     * calls is ignored.
     */
    public static TOCOPushDPS getDPSInstance(Context context) {
        if (mPushDPS == null) {
            synchronized (TOCOPushDPS.class) {
                if (mPushDPS == null) {
                    mPushDPS = new TOCOPushDPS(context);
                }
            }
        }
        return mPushDPS;
    }

    /**
     * Returns at once; initialization runs on the executor thread and reports through onInitResult
     * there.
     */
    public void tocoPushInit(OnInitListener onInitListener) {
        this.mOnDPSInitListener = onInitListener;
        mSingleService.execute(new InitRunnable());
    }

    /**
     * Runs NDT deinitialization directly on the caller's thread instead of through the executor,
     * and leaves DPS as it is.
     */
    public void tocoPushDeInit(){
        NDT_API.NDT_PPCS_DeInitialize();
    }

    /**
     * Queues the subscribe behind any earlier tasks; the result arrives through onSubResult on the
     * executor thread.
     */
    public void tocoPushSubscribe(String did, int ch, OnSubListener onSubListener) {
        this.mOnDPSSubListener = onSubListener;
        mSingleService.execute(new SubscribeRunnable(did,ch));
    }

    /**
     * Queued like subscribe; UnSubscribeRunnable picks the server set from the DID text.
     */
    public void tocoPushUnSubscribe(String did, int ch, OnUnSubListener onUnSubListener) {
        this.mOnDPSUnSubListener = onUnSubListener;
        mSingleService.execute(new UnSubscribeRunnable(did,ch));
    }

    /**
     * Queued like subscribe; the listener receives a copy of the subscribed DID-to-channel map and
     * a code.
     */
    public void tocoPushChkSubscribe(String did, int ch, OnChkListener onDPSChkListener){
        this.mOnDPSChkListener = onDPSChkListener;
        mSingleService.execute(new ChkRunnable(did,ch));
    }

    public static String tocoSDKVersion(){
        return VERSION_DPS;
    }

    /**
     * Initializes DPS, then NDT, then the token, with up to three attempts each 100 ms apart, and
     * reports once at the end. A failed stage does not stop the later ones.
     */
    private class InitRunnable implements Runnable {
        public void run() {
            int ret = 0;

            boolean isPPCSInit = false;
            boolean isDPSInit = false;

            // DPS_Initialize results 0 and -2 both count as success; any other code is logged and
            // retried, for up to 3 calls in all.
            for (int i = 0; !isDPSInit && i < 3; i++)
            {
                ret = DPS_API.DPS_Initialize(TOCOPush.getDEES(),TOCOPush.getDP(),TOCOPush.getDEEK(),0);
                LogUtil.LOGE("dps_init_deinit","PushDPS Subscribe DPS_Initialize, ret : " + ret,false);
                if (ret != 0 && ret != -2)
                {
                    {
                        LogUtil.LOGE(TAG,"DPS_Initialize fail, ret:" + ret + ", 请查看 DPS 错误码",true );
                        SystemClock.sleep(100);
                    }
                }
                else
                {
                    LogUtil.LOGI(TAG, "DPS_Initialize Success");
                    isDPSInit = true;
                }
            }

            // Same pattern for NDT, where 0 and -1 count as success.
            for (int i = 0; !isPPCSInit && i < 3; i++)
            {
                ret = NDT_API.NDT_PPCS_Initialize(TOCOPush.getIEES(), 0, null,TOCOPush.getAEE128K());
                if (ret != 0 && ret != -1)
                {
                    LogUtil.LOGE(TAG,"NDT_PPCS_Initialize fail, ret:" + ret + ", 请查看 NDT 错误码",true );
                    SystemClock.sleep(100);
                }
                else
                {
                    LogUtil.LOGI(TAG, "NDT_PPCS_Initialize Success");
                    isPPCSInit = true;
                }
            }

            /*  initialize token   */
            DPS_token = SharedUtils.getString(mContext,"DPS_TOKEN");
            // A token already saved under "DPS_TOKEN" skips acquisition. Otherwise there are up to
            // 3 tries, and the first non-negative result keeps 32 of the 48 buffer bytes, saves
            // them and leaves the loop.
            for (int i = 0; DPS_token.length() == 0 && i < 3; i++)
            {
                byte buf[] = new byte[48];
                Arrays.fill(buf,(byte)0);
                // At this point ret still holds the last initialization code.
                LogUtil.LOGI(TAG, " Initialize, ret = " + ret);
                /* Acquiring New Token */
                LogUtil.LOGI(TAG, " Acquiring New Token!");
                ret = DPS_API.DPS_TokenAcquire(buf, buf.length);
                if (ret < 0)
                {
                    LogUtil.LOGE(TAG,"DPS_TokenAcquire fail, ret:" + ret + ", 请查看 DPS 错误码",true );
                    SystemClock.sleep(100);
                }
                else
                {
                    LogUtil.LOGI(TAG, " DPS_TokenAcquire:" + ret);
                    DPS_token = new String(Arrays.copyOf(buf,32));
                    LogUtil.LOGI(TAG, " Acquired Token:" + DPS_token);
                    SharedUtils.setString(mContext,"DPS_TOKEN",DPS_token);
                    LogUtil.LOGI(TAG, "Acquired new DPS_Token:" + DPS_token);
                    break;
                }
            }

            if (mOnDPSInitListener != null)
            {
                // Success needs both libraries and a non-empty token, and the code is the result
                // of the last call. With a saved token and NDT returning -1, this reports true
                // with -1; after a failed acquisition it reports false with the token error.
                mOnDPSInitListener.onInitResult(!(!isPPCSInit || !isDPSInit || DPS_token.length() <= 0),ret);
            }
        }
    }


    /**
     * Carries the DID and channel to Subscribe(), which does all the work and callbacks on the
     * executor thread.
     */
    class SubscribeRunnable implements Runnable {
        private String mDid;
        private int mCH;

        private SubscribeRunnable(String did,int ch){
            this.mDid = did;
            this.mCH = ch;
        }

        public void run() {
            Subscribe(mDid,mCH);
        }
    }

    /**
     * Chooses set 1 only when the DID contains "TOUSA" but not "TOSEE"; every other DID, including
     * one with neither text, uses set 0.
     */
    class UnSubscribeRunnable implements Runnable {
        private String did;
        private int mCH;

        private UnSubscribeRunnable(String unSubDid, int CH){
            did = unSubDid;
            mCH = CH;
        }

        public void run() {
            int num = 0;
            if(did.contains("TOSEE")){
                num = 0;
            }
            else if(did.contains("TOUSA")){
                num = 1;
            }
            UnSubscribe(did,num,mCH);
        }
    }

    /**
     * Uses the saved token without acquiring a new one. It queries the set's servers up to three
     * times if that has not been done yet, then asks for the subscription list.
     */
    private class ChkRunnable implements Runnable{
        private String mDid;
        private int mCH;

        private ChkRunnable(String chkDid, int CH){
            this.mDid = chkDid;
            this.mCH = CH;
        }

        public void run(){
            // Only the static token is refreshed here; if storage is empty as well, the check goes
            // out with an empty INFO value.
            if(DPS_token == null || DPS_token.equals("")){
                DPS_token = SharedUtils.getString(mContext,"DPS_TOKEN");
            }
            int num = 0;
            if(mDid.contains("TOSEE")){
                num = 0;
            }
            else if(mDid.contains("TOUSA")){
                num = 1;
            }
            boolean ret1 = false;
            if(num == 0){
                // Each query() call is one attempt. The loop stops once the set's flag turns true,
                // so a set queried earlier is not queried again.
                for(int i = 0; !isTOSEEQuery && i < 3; ++i){
                    query(num,mDid);
                }
            }
            else if(num == 1){
                for(int i = 0; !isTOUSAQuery && i < 3; ++i){
                    query(num,mDid);
                }
            }
            if(num == 0){
                ret1 = isTOSEEQuery;
            }
            else if(num == 1){
                ret1 = isTOUSAQuery;
            }
            int ret2 = 0;
            Map<String, String> rets = new HashMap<>();
            // When the query never succeeded, no check is sent and the listener receives an empty
            // map with code 0.
            if(ret1){
                ret2 = WiPN_ChkSubscribe(mDid,DPS_token,num, mCH);
                if(ret2 >= 0){
                    // The copy keeps the listener's map separate from later clears of
                    // gSubscribed_DID_CH by the next check.
                    rets.putAll(gSubscribed_DID_CH);
                }
            }
            if(mOnDPSChkListener != null){
                mOnDPSChkListener.onChkResult(rets, ret2);
            }
        }
    }

    /**
     * 获取服务器的UTCTTOSEEServerTime,UTCTTOUSAServerTime和DID列表
     *
     * @param state 区分TOSEE和TOUSA的标志位
     */

    private void query(int state, String DID)
    {

        // One query attempt for a set. WiPN_QueryByServer sends to that set's query servers with
        // the set's server string and key, leaves the decrypted reply in the set's response field,
        // and returns the closed handle or an error code.
        int ret = -1;
        if(state == 0){
            // Set 0 uses the getQEED list with getIEES and getAEE128K, and set 1 uses getQSAD with
            // getISAS and getASA128K; any other state leaves ret at -1.
            ret = WiPN_QueryByServer(DID,TOCOPush.getQEED(),state,TOCOPush.getIEES(),TOCOPush.getAEE128K());
        }
        else if(state == 1){
            ret = WiPN_QueryByServer(DID,TOCOPush.getQSAD(),state,TOCOPush.getISAS(),TOCOPush.getASA128K());
        }
        // A non-negative value is the handle of the last successful send; the reply text itself is
        // checked below.
        if(ret >= 0){
            String QSResponse="";
            if(state == 0){
                QSResponse = QSTOSEEResponse;
            }
            else if(state == 1){
                QSResponse = QSTOUSAResponse;
            }
            // A reply containing "Subs=", including one that begins with it, is parsed.
            if(QSResponse.indexOf("Subs=") >= 0){
                // Split_String fills the list, count and server time before the flag is set. A
                // count that is not a number throws out of here, so the flag stays false.
                Split_String(state, QSResponse);
                if(state == 0){
                    isTOSEEQuery = true;
                }
                else if(state == 1){
                    isTOUSAQuery = true;
                }
            }
            else{
                LogUtil.LOGE(TAG,"WiPN_QueryByServer fail, ret:" + ret + ", 请查看错误码QSResponse ： " + QSResponse,true );
                // A failed attempt pauses 100 ms before the caller's next try.
                SystemClock.sleep(100);
            }
        }
        else{
            LogUtil.LOGE(TAG,"WiPN_QueryByServer fail, ret:" + ret + ", 请查看错误码",true );
            SystemClock.sleep(100);
        }
    }

    /**
     * Reloads the saved token, or acquires and saves a new one if none is stored. It then makes
     * sure the set has been queried and hands off to sendScribeCmd, which owns the success and
     * failure callbacks from there on.
     */
    private void Subscribe(String did, int ch){
        int flag = 0;
        if(did.contains("TOSEE")){
            flag = 0;
        }
        else if(did.contains("TOUSA")){
            flag = 1;
        }
        // ret stays 0 unless token acquisition runs, so an early failure callback reports 0 or the
        // last acquisition error.
        int ret = 0;

        //要先去手机内部获取一下token值。
        DPS_token = SharedUtils.getString(mContext,"DPS_TOKEN");
        // Same acquisition as in InitRunnable: up to 3 tries 100 ms apart, keeping 32 bytes on the
        // first non-negative result.
        for (int i = 0; DPS_token.length() == 0 && i < 3; i++){
            byte buf[] = new byte[48];
            Arrays.fill(buf,(byte)0);
            LogUtil.LOGI(TAG, " Initialize, ret = " + ret);
            /* Acquiring New Token */
            LogUtil.LOGI(TAG, " Acquiring New Token!");
            ret = DPS_API.DPS_TokenAcquire(buf, buf.length);
            if(ret < 0){
                LogUtil.LOGE(TAG,"DPS_TokenAcquire fail, ret:" + ret + ", 请查看 DPS 错误码",true );
                SystemClock.sleep(100);
            }else{
                LogUtil.LOGI(TAG, " DPS_TokenAcquire:" + ret);
                 DPS_token = new String(Arrays.copyOf(buf,32));
                LogUtil.LOGI(TAG, " Acquired Token:" + DPS_token);
                SharedUtils.setString(mContext,"DPS_TOKEN",DPS_token);
                 LogUtil.LOGI(TAG, "Acquired new DPS_Token:" + DPS_token);
                break;
            }
        }

        // With no token, nothing is sent and the listener gets a failure callback.
        if(DPS_token == null || DPS_token.equals(""))
        {
            if(mOnDPSSubListener != null){
                mOnDPSSubListener.onSubResult(false, ret);
            }
        }
        else{
            // Runs query() at most three times, and not at all when the set was queried before.
            if(flag == 0){
                for(int i = 0; !isTOSEEQuery && i < 3; ++i){
                    query(flag,did);
                }
            }
            else if(flag == 1){
                for(int i = 0; !isTOUSAQuery && i < 3; ++i){
                    query(flag,did);
                }
            }
            boolean ret1 = false;
            if(flag == 0){
                ret1 = isTOSEEQuery;
            }
            else if(flag == 1){
                ret1 = isTOUSAQuery;
            }
            if(ret1){
                sendScribeCmd(did,flag,ch);
            }
            else{
                // Reached when the set's query never succeeded; ret here still comes from the
                // token step.
                if(mOnDPSSubListener != null){
                    mOnDPSSubListener.onSubResult(false, ret);
                }
            }
        }
    }

    /**
     * Tries up to 3 rounds; in each round, every server of the set gets one send from a random
     * start, and each send waits for its reply. The first reply whose RET is OK closes the handle,
     * reports success and returns. After 3 rounds without one, a single failure callback carries
     * the last code.
     */
    private void sendScribeCmd(String did, int type,int ch){
        byte ZB[] = new byte[1280];
        byte response[] = new byte[1280];
        byte DezB[] = new byte[1280];
        int ret = 0;
        Random random = new Random();
        int num = 0;
        for(int k = 0; k < 3; ++k)
        {
            Arrays.fill(ZB,(byte)0);
            Arrays.fill(response,(byte)0);
            Arrays.fill(DezB,(byte)0);
            int[] ZB_len = new int[1];
            int[] response_len = new int[1];
            ZB_len[0] = ZB.length;
            response_len[0] = response.length;

            // Built without the UTCT field, which is appended on each send. For DID "A1" and
            // channel 2, the text starts "DID=A1&CH=2&AG=DPS&APP=" and continues with the app
            // value, the token and "ACT=Subscribe&"; then "UTCT=0x...&" is added.
            String WiPN_SubscribeCmd = "DID=" + did + "&" + "CH=" + ch + "&" + "AG=DPS" + "&" + "APP=" + TOCOPush.getADN() + "&" + "INFO=" + DPS_token + "&" + "ACT=Subscribe&";
            LogUtil.LOGI(TAG, WiPN_SubscribeCmd);

            long utctTime_since1970 = 0;
            // Reseeded with the current time each round, so each round's starting server depends
            // on the time.
            random.setSeed(System.currentTimeMillis());
            String[] DIDs = null;
            // A type other than 0 or 1 leaves DIDs null and num at 0, so no send happens.
            if(type == 0){
                DIDs = SubTOSEEDID;
                num = SubTOSEENum;
                utctTime_since1970 = UTCTTOSEEServerTime;
            }
            else if(type == 1 ){
                DIDs = SubTOUSADID;
                num = SubTOUSANum;
                utctTime_since1970 = UTCTTOUSAServerTime;
            }
            /* Get a random number, only non-negative numbers */
            int index = 0;
            // With a count of 0, the server loop below is skipped, so each round only logs and
            // sleeps; after 3 rounds the listener gets false with ret 0.
            if(num == 0){
                index = 0;
            }
            else{
                int it = random.nextInt();
                // Clearing the sign bit keeps the start non-negative: nextInt -5 becomes
                // 2147483643, and 2147483643 % 3 is 0.
                it = it & 0x7fffffff;
                index = it % num;
            }
            int t = 0;
            for(; t < num; ++t){
                try
                {
                    long utct = System.currentTimeMillis();
                    // The estimated server time is the stored seconds plus whole seconds since the
                    // last reply: a stored 1000 with 12999 ms elapsed gives 1012, sent as
                    // "UTCT=0x3f4&".
                    String UTCT = Long.toHexString(utctTime_since1970 + (utct - gRecvTime) / 1000);
                    LogUtil.LOGI(TAG,utctTime_since1970 + "   " + gRecvTime);
                    String subscribeCmd = WiPN_SubscribeCmd + "UTCT=0x" + UTCT + "&";
                    LogUtil.LOGI(TAG,subscribeCmd);
                    if(type == 0){
                        // The set's key encrypts the whole command into ZB, and the full 1280-byte
                        // ZB is sent whatever the encrypted length.
                        iPNStringEncDec.iPN_StringEnc(TOCOPush.getGEEEDK().getBytes(), subscribeCmd.getBytes(), ZB, ZB_len[0]);
                    }
                    else if(type == 1){
                        iPNStringEncDec.iPN_StringEnc(TOCOPush.getGSAEDK().getBytes(), subscribeCmd.getBytes(), ZB, ZB_len[0]);
                    }
                    // The index moves before sending, so from start 0 with 3 servers the order is
                    // 1, 2, 0, each server once.
                    index = (index+1)%num;
                    if(type == 0){
                        SubHandle = NDT_API.NDT_PPCS_SendToByServer(DIDs[index], ZB, ZB.length,TOCOPush.getMD(),
                                TOCOPush.getIEES(),TOCOPush.getAEE128K());
                    }
                    else if(type == 1){
                        SubHandle = NDT_API.NDT_PPCS_SendToByServer(DIDs[index], ZB, ZB.length,TOCOPush.getMD(),
                                TOCOPush.getISAS(),TOCOPush.getASA128K());
                    }
                    // A failed send stores its code in ret and moves to the next server without
                    // receiving.
                    if (SubHandle < 0)
                    {
                        LogUtil.LOGE(TAG," Subscribe SendTo Fail,SubHandle = " + SubHandle,true);
                        ret = SubHandle;
                        continue;
                    }
                    // Receives again and again on the same handle until a reply arrives, a third
                    // consecutive -27/-29/-3 result occurs, or another error code ends it.
                    while(true){
                        try
                        {
                            ret = NDT_API.NDT_PPCS_RecvFrom(SubHandle, response, response_len, 5000);
                            if (ret == 0)
                            {
                                // Stamped before parsing, so the next UTCT estimate counts from
                                // this reply.
                                gRecvTime = System.currentTimeMillis();
                                if(type == 0){
                                    iPNStringEncDec.iPN_StringDnc(TOCOPush.getGEEEDK().getBytes(), response, DezB, DezB.length);
                                }
                                else if(type == 1){
                                    iPNStringEncDec.iPN_StringDnc(TOCOPush.getGSAEDK().getBytes(), response, DezB, DezB.length);
                                }
                                // The decrypted buffer is not trimmed, so trailing zero bytes
                                // remain, but lastIndexOf("&") still finds the last real
                                // separator. For "RET=OK&UTCT=0x3f4&" the time text is "0x3f4",
                                // parsed after its "0x" as 1012.
                                SubServerResponse = new String(DezB);
                                LogUtil.LOGI(TAG,SubServerResponse);
                                int UTCT_startIndex = SubServerResponse.indexOf("UTCT=");
                                int UTCT_endIndex = SubServerResponse.lastIndexOf("&");
                                String sysTime = SubServerResponse.substring(UTCT_startIndex+5,UTCT_endIndex);
                                LogUtil.LOGI(TAG,sysTime);
                                if(type == 0){
                                    UTCTTOSEEServerTime = Long.parseLong(sysTime.substring(2),16);
                                }
                                else if(type == 1){
                                    UTCTTOUSAServerTime = Long.parseLong(sysTime.substring(2),16);
                                }


                                int start = SubServerResponse.indexOf("RET=");
                                int end = SubServerResponse.indexOf("&");
                                // RET is read up to the first '&' of the whole reply, so it is
                                // expected to be the first field: "RET=OK&UTCT=0x3f4&" yields
                                // "OK".
                                String SubBool = SubServerResponse.substring(start+4,end);
                                LogUtil.LOGI(TAG,"str = " + SubBool);

                                // Success closes the handle, reports, resets count and returns,
                                // skipping the remaining servers and rounds.
                                if(SubBool.equals("OK")){
                                    LogUtil.LOGI(TAG," DID:" + did + " 订阅成功.");
                                    NDT_API.NDT_PPCS_CloseHandle(SubHandle);
                                    if(mOnDPSSubListener!=null){
                                        mOnDPSSubListener.onSubResult(true,ret);
                                    }
                                    count =0;
                                    return;
                                }
                                else{
                                    // A reply that is not OK ends this server's receive loop with
                                    // ret left at 0; the handle is closed below and the next
                                    // server is tried.
                                    LogUtil.LOGE(TAG," DID:" + did + " 订阅失败！请看下面错误原因."+SubServerResponse,true);
                                    count =0;
                                    break;
                                }
                            }

                            else
                            {
                                // These three codes retry the receive on the same handle. The
                                // shared count ends the loop on the third in a row, and any other
                                // code ends it at once.
                                if(ret == -27
                                        || ret == -29
                                        || ret == -3){
                                    count++;
                                    if(count == 3){
                                        count = 0;
                                        break;
                                    }
                                }
                                else{
                                    count = 0;
                                    break;
                                }
                            }
                        }
                        catch (Exception e1)
                        {
                            // An exception, such as one from parsing an unexpected reply, is
                            // printed and the same handle is received on again.
                            e1.printStackTrace();
                        }
                    }
                    // Reached after any ending of the receive loop other than OK; the OK path
                    // closed its handle before returning.
                    NDT_API.NDT_PPCS_CloseHandle(SubHandle);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(t == num){
                LogUtil.LOGI(TAG,did + "  订阅失败！");
            }
            // 200 ms pause between rounds, including after the last one.
            SystemClock.sleep(200);
        }

        // 一共尝试了3次
        if(mOnDPSSubListener!=null){
            // ret is the last send or receive code; it is 0 when that code came from a reply whose
            // RET was not OK.
            mOnDPSSubListener.onSubResult(false,ret);
        }
    }



    /**
     * Parses a query reply: the count after "Subs=" up to the first comma, the server DIDs from
     * that comma to the separator before "UTCT=", and the hex time after "UTCT=" up to the last
     * '&'. From "Subs=2,S1,S2,UTCT=0x3f4&" it stores count 2, list [S1, S2] and time 1012 for the
     * chosen set.
     */
    private void Split_String(int TOTIndex, String QSResponse)
    {
        LogUtil.LOGI(TAG,"Split_String:"+QSResponse);
        int startIndex = QSResponse.indexOf("Subs=");
        // Searching from the "Subs=" position means the '=' and ',' lookups below skip any earlier
        // fields of the reply.
        String SubscribeServerString = QSResponse.substring(startIndex);
        LogUtil.LOGI(TAG, " SubscribeServerString = " + SubscribeServerString);
        int startIndex_SubNum = SubscribeServerString.indexOf("=");
        int SubNum_endIndex = SubscribeServerString.indexOf(",");
        String m_SubNum = SubscribeServerString.substring(startIndex_SubNum + 1, SubNum_endIndex);
        // Integer.valueOf throws NumberFormatException on text that is not a number; the set's
        // count, list and time then stay unchanged.
        int SubNum = Integer.valueOf(m_SubNum);
        if(TOTIndex == 0){
            SubTOSEENum = SubNum;
        }
        else if(TOTIndex == 1){
            SubTOUSANum = SubNum;
        }
        LogUtil.LOGI(TAG, " SubNum = " + SubNum);

        int subsLabel_endIndex = SubscribeServerString.indexOf("UTCT=");
        // The -1 drops the one separator just before "UTCT=", so "S1,S2," becomes "S1,S2" before
        // splitting.
        String subDidString = SubscribeServerString.substring(SubNum_endIndex+1,subsLabel_endIndex-1);
        LogUtil.LOGI(TAG, " subDidString = " + subDidString);
        String[] subDidFinallyStrings = subDidString.split(",");
        if(TOTIndex == 0){
            SubTOSEEDID = subDidFinallyStrings;
        }
        else if(TOTIndex == 1){
            SubTOUSADID = subDidFinallyStrings;
        }
        // The time is searched in the full reply and ends at its last '&', so trailing zero bytes
        // after it are ignored.
        int UTCT_startIndex = QSResponse.indexOf("UTCT=");
        int UTCT_endIndex = QSResponse.lastIndexOf("&");
        String sysTime = QSResponse.substring(UTCT_startIndex+5,UTCT_endIndex);
        LogUtil.LOGI(TAG, " UTCT:" + sysTime);
        if(TOTIndex == 0){
            UTCTTOSEEServerTime = Long.parseLong(sysTime.substring(2),16);
        }
        else if(TOTIndex == 1){
            UTCTTOUSAServerTime = Long.parseLong(sysTime.substring(2),16);
        }
    }


    /**
     * Encrypts "DID=<did>&" with the set's key, then runs up to three rounds. A round with no live
     * handle sends to the server list, starting after a random index and stopping at the first
     * accepted send; a round with a handle waits for the reply. On a reply, it decrypts the text
     * into the set's response field and returns the final handle or error code after calling
     * CloseHandle on it.
     */
    private int WiPN_QueryByServer(String DID, String[] DIDs, int QSType,String ServerString, String AuthKey)
    {
        /*
         *
         * 使用轮询方式从不同的可用服务器获取信息
         */

        byte[] DID_SendBuf = new byte[256];
        Arrays.fill(DID_SendBuf,(byte)0);
        byte[] ReadBuf = new byte[1280];
        byte[] ReadBuf_GEE = new byte[1280];
        int[] rlen = new int[1];

        int retryCount = 0;
        int QueryHandle = -1;

        /*
         *加密 DID
         * */
        String WiPN_QueryCmd = "DID=" + DID +"&";
        if(QSType == 0){
            iPNStringEncDec.iPN_StringEnc(TOCOPush.getGEEEDK().getBytes(), WiPN_QueryCmd.getBytes(), DID_SendBuf, DID_SendBuf.length);
        }
        else if(QSType == 1){
            iPNStringEncDec.iPN_StringEnc(TOCOPush.getGSAEDK().getBytes(), WiPN_QueryCmd.getBytes(), DID_SendBuf, DID_SendBuf.length);
        }


        /* 轮询 */
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());

        int it = random.nextInt();
        it = it & 0x7fffffff;
        // An empty server list makes this modulo throw ArithmeticException before anything is
        // sent.
        int index = it % DIDs.length;
        while (retryCount < 3){
            try
            {
                if (QueryHandle >= 0)
                {
                    LogUtil.LOGI(TAG," 查询中...");
                    LogUtil.LOGI(TAG," NDT_PPCS_SendTo() ret = " + QueryHandle);
                    Arrays.fill(ReadBuf,(byte)0);
                    rlen[0] = ReadBuf.length;
                    // The timeout argument here is 10000, against 5000 for subscribe, unsubscribe
                    // and check replies.
                    int ret = NDT_API.NDT_PPCS_RecvFrom(QueryHandle, ReadBuf, rlen, 10000);
                    if (ret == 0)
                    {
                        // Same role as in the senders: later UTCT values count from this moment.
                        gRecvTime = System.currentTimeMillis();

                        if (QSType == 0)
                        {
                            iPNStringEncDec.iPN_StringDnc(TOCOPush.getGEEEDK().getBytes(), ReadBuf, ReadBuf_GEE, ReadBuf_GEE.length);
                            // Kept untrimmed; query() and Split_String search it as text, so
                            // trailing zero bytes do not matter.
                            QSTOSEEResponse = new String(ReadBuf_GEE);
                            LogUtil.LOGI(TAG,"QSTOSEEResponse:"+QSTOSEEResponse);
                            LogUtil.LOGI(TAG,"WiPN Query Success");
                        }
                        else if (QSType == 1)
                        {
                            iPNStringEncDec.iPN_StringDnc(TOCOPush.getGSAEDK().getBytes(), ReadBuf, ReadBuf_GEE, ReadBuf_GEE.length);
                            // Same as set 0, but decrypted with the set 1 key into
                            // QSTOUSAResponse.
                            QSTOUSAResponse = new String(ReadBuf_GEE);
                            LogUtil.LOGI(TAG,"QSTOUSAResponse:"+QSTOUSAResponse);
                            LogUtil.LOGI(TAG,"WiPN Query Success");
                        }

                        iPNStringEncDec.iPN_StringDnc(TOCOPush.getGEEEDK().getBytes(), ReadBuf, ReadBuf_GEE, ReadBuf_GEE.length);


                        // Leaves QueryHandle at the non-negative handle, which becomes the return
                        // value after it is closed.
                        break;
                    }
                    else if (ret == -27
                            || ret == -29
                            || ret == -3)
                    {
                        QueryHandle = ret;
                        retryCount++;
                        if (retryCount == 3)
                        {
                            LogUtil.LOGE(TAG," Query Fail! ret = " + ret,true);
                            break;
                        }
                        else
                        {
                            retryCount++;
                            SystemClock.sleep(200);
                            continue;
                        }
                    }
                    else if(-36 == ret)
                    {
                        // -36, like any other code not listed, ends the loop with the code kept in
                        // QueryHandle, so the caller gets a negative return.
                        LogUtil.LOGE(TAG," QueryServer already call CloseHandle().",true);
                        QueryHandle = ret;
                        break;
                    }
                    else
                    {
                        LogUtil.LOGE(TAG," Query Fail! ret = " + ret,true);
                        QueryHandle = ret;
                        break;
                    }
                }

                // Each round tries every server at most once, in order after the current index and
                // wrapping around. If none accepts, QueryHandle holds the last failure and the
                // next round sends again.
                for (int i = 0; i < DIDs.length; i++)
                {
                    /*
                     *index 代表的是服务器的上的索引，
                     * */
                    index = (index + 1) % DIDs.length;
                    QueryHandle = NDT_API.NDT_PPCS_SendToByServer(DIDs[index], DID_SendBuf, DID_SendBuf.length,TOCOPush.getMD(),ServerString, AuthKey);
                    LogUtil.LOGI(TAG," QueryHandle:"+QueryHandle);
                    if (QueryHandle >= 0)
                    {
                        break;
                    }
                }

                // A send counts as a round, so a reply is first read in the round after a
                // successful send.
                retryCount++;
                SystemClock.sleep(200);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // CloseHandle is called even when QueryHandle holds an error code; any reply has already
        // been copied into the response field.
        NDT_API.NDT_PPCS_CloseHandle(QueryHandle);
        return QueryHandle;
    }

    /**
     * Asks one server at a time which DID:channel pairs are subscribed. On the first reply it
     * rebuilds gSubscribed_DID_CH and returns 0; otherwise it returns the last error code. With
     * num 0 nothing is sent and 0 is returned, so the caller copies the existing map unchanged.
     */
    private int WiPN_ChkSubscribe(String did ,String Dps_token ,int type,int ch){//处理查看自己是否被订阅过

        byte buf1 [] = new byte[1280];

        byte resp1 [] = new byte[1280];
        byte resp2 [] = new byte[1280];
        Arrays.fill(buf1,(byte)0);
        Arrays.fill(resp1,(byte)0);
        Arrays.fill(resp2,(byte)0);
        int []bufLen = new int[1];
        int []reqLen = new int[1];
        bufLen[0] = buf1.length;
        reqLen[0] = resp1.length;
        int  ret = 0;
        // Same layout as the subscribe command but with "ACT=ChkSubscribe&"; the UTCT field is
        // appended on each send.
        String DPSChkCmd  = "DID=" + did + "&CH=" + ch + "&AG=DPS&APP=" + TOCOPush.getADN() + "&INFO=" + Dps_token + "&ACT=ChkSubscribe&";
        LogUtil.LOGI("PushDPS", DPSChkCmd);
        Random random = new Random();
        long utctTime_since1970 = 0;
        String[] DIDs = null;
        random.setSeed(System.currentTimeMillis());
        int num = 0;
        if(type == 0){
            DIDs = SubTOSEEDID;
            num = SubTOSEENum;
            utctTime_since1970 = UTCTTOSEEServerTime;
        }
        else if(type == 1){
            DIDs = SubTOUSADID;
            num = SubTOUSANum;
            utctTime_since1970 = UTCTTOUSAServerTime;
        }

        /*        获取一个非负随机数作为起始服务器索引*/
        int index = 0;
        if(num == 0){
            index = 0;
        }
        else{
            int it = random.nextInt();
            it = it & 0x7fffffff;
            index = it % num;
        }

        int k = 0;
        for(; k < num; ++k){
            try
            {
                long utct = System.currentTimeMillis();
                String UTCT = Long.toHexString(utctTime_since1970 + (utct - gRecvTime) / 1000);
                String chkCmd = DPSChkCmd + "UTCT=0x" + UTCT + "&";
                LogUtil.LOGI("PushDPS",chkCmd);
                if(type == 0)
                {
                    iPNStringEncDec.iPN_StringEnc(TOCOPush.getGEEEDK().getBytes(),  chkCmd.getBytes(), buf1, bufLen[0]);
                }
                else if(type == 1)
                {
                    iPNStringEncDec.iPN_StringEnc(TOCOPush.getGSAEDK().getBytes(),  chkCmd.getBytes(), buf1, bufLen[0]);
                }
                // Same rotation as in sendScribeCmd: the index moves first, each server is tried
                // once, and there are no further rounds.
                index = (index+1)%num;
                if(type == 0){
                    SubHandle = NDT_API.NDT_PPCS_SendToByServer(DIDs[index],buf1, buf1.length, TOCOPush.getMD(), TOCOPush.getIEES() , TOCOPush.getAEE128K());
                }
                else if(type == 1){
                    SubHandle = NDT_API.NDT_PPCS_SendToByServer(DIDs[index],buf1, buf1.length, TOCOPush.getMD(), TOCOPush.getISAS() , TOCOPush.getASA128K());
                }
                // A failed send keeps its code as the possible return value and moves on to the
                // next server.
                if (SubHandle < 0)
                {
                    LogUtil.LOGI("PushDPS"," ChkSubscribe SendTo Fail," + "DID=" + DIDs[index] + "SubHandle = " + SubHandle);
                    ret = SubHandle;
                    continue;
                }
                while(true)
                {
                    try
                    {
                        ret = NDT_API.NDT_PPCS_RecvFrom(SubHandle,resp1,reqLen,5000);
                        if(ret == 0){
                            gRecvTime = System.currentTimeMillis();

                            if(type == 0){
                                iPNStringEncDec.iPN_StringDnc(TOCOPush.getGEEEDK().getBytes(),resp1,resp2,resp2.length);
                            }
                            else if(type == 1){
                                iPNStringEncDec.iPN_StringDnc(TOCOPush.getGSAEDK().getBytes(),resp1,resp2,resp2.length);
                            }
                            // trim() also removes the trailing zero bytes, since it strips every
                            // character up to U+0020.
                            SubServerResponse = new String(resp2).trim();
                            LogUtil.LOGI("PushDPS", " resp:"+SubServerResponse);
                            int UTCT_startIndex = SubServerResponse.indexOf("UTCT=");
                            int UTCT_endIndex = SubServerResponse.lastIndexOf("&");
                            final String sysTime = SubServerResponse.substring(UTCT_startIndex+5,UTCT_endIndex);
                            if(type == 0){
                                UTCTTOSEEServerTime = Long.parseLong(sysTime.substring(2),16);
                            }
                            else if(type == 1){
                                UTCTTOUSAServerTime = Long.parseLong(sysTime.substring(2),16);
                            }
                            int start = SubServerResponse.indexOf("List=");
                            int end = SubServerResponse.indexOf("&");
                            // The list is read up to the first '&' of the reply, so List is
                            // expected to come first: "List=D1:1,D2:3&UTCT=0x3f4&" gives
                            // "D1:1,D2:3".
                            String str = SubServerResponse.substring(start+5,end);
                            LogUtil.LOGI("PushDPS", "str = " + str);
                            String []devices = str.split(",");
                            // Cleared only after a reply arrives, so a failed check keeps the
                            // previous entries.
                            gSubscribed_DID_CH.clear();
                            for(String device : devices){
                                String dris[] = device.split(":");
                                // Entries without ':' are skipped, and a repeated DID keeps its
                                // last channel; "List=&" gives one empty entry and so an empty
                                // map.
                                if(dris.length > 1 ){
                                    gSubscribed_DID_CH.put(dris[0],dris[1]);
                                    LogUtil.LOGI("PushDPS", dris[0]+":"+dris[1]);
                                }
                            }
                            // Returns right after the first reply, without resetting count or
                            // trying other servers.
                            NDT_API.NDT_PPCS_CloseHandle(SubHandle);
                            return 0;
                        }
                        else
                        {

                            // Same retry rule as in sendScribeCmd, but count is not reset when a
                            // reply arrives.
                            if(ret == -27
                                    || ret == -29
                                    || ret == -3)
                            {
                                count++;
                                if(count == 3)
                                {
                                    count = 0;
                                    break;
                                }
                            }
                            else
                            {
                                count = 0;
                                break;
                            }
                        }
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }


                }
                // Closes the handle after the receive loop ends without a reply.
                NDT_API.NDT_PPCS_CloseHandle(SubHandle);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if(k == num){
            LogUtil.LOGI("PushDPS", " ChkSubscribe 失败！");
        }

        return ret;
    }

    /**
     * Unsubscribes one DID and channel using the server list for its set, queried first if it
     * has not been yet. NDT is initialized again first (0 or -1 counts as success). If that
     * fails 3 times, it returns with no callback.
     */
    private void UnSubscribe(String did, int type,int ch){
        int ret = 0;
        int SubResult = 0;
        byte[] ZB = new byte[1280];
        byte[] response = new byte[1280];
        byte[] DezB = new byte[1280];
        for (int i = 0; i < 3 && SubResult == 0; i++){
            ret = NDT_API.NDT_PPCS_Initialize(TOCOPush.getIEES(), 0, null,TOCOPush.getAEE128K());
            if (ret == 0 || ret == -1)
            {
                SubResult = 1;
                LogUtil.LOGI(TAG, "NDT_PPCS_Initialize Success");
            }
            else
            {
                LogUtil.LOGE(TAG,"NDT_PPCS_Initialize fail, ret:" + ret + ", 请查看 NDT 错误码",true );
                SystemClock.sleep(100);
            }
        }
        if(SubResult == 0)
        {
            return;
        }
        // The query result is not checked here; while the set's server count is 0, each round
        // sends nothing and the final callback reports false with the NDT init code.
        if(type == 0){
            for(int i = 0; !isTOSEEQuery && i < 3; ++i){
                query(type,did);
            }
        }
        else if(type == 1){
            for(int i = 0; !isTOUSAQuery && i < 3; ++i){
                query(type,did);
            }
        }
        for(int k = 0; k < 3; ++k)
        {
            Arrays.fill(ZB,(byte)0);
            Arrays.fill(response,(byte)0);
            Arrays.fill(DezB,(byte)0);
            int[] ZB_len = new int[1];
            int[] response_len = new int[1];
            ZB_len[0] = ZB.length;
            response_len[0] = response.length;

            // Uses the static token as it is, without reading storage. ACT comes after UTCT here,
            // so a command ends "...INFO=<token>&UTCT=0x3f4&ACT=UnSubscribe&".
            String WiPN_SubscribeCmd = "DID=" + did + "&" + "CH=" + ch + "&" + "AG=DPS" + "&" + "APP=" + TOCOPush.getADN() + "&" + "INFO=" + DPS_token + "&";
            LogUtil.LOGI(TAG, "WiPN_UnSubscribe, Cmd:" + WiPN_SubscribeCmd);

            long utctTime_since1970 = 0;
            // A fresh generator seeded with the current time each round picks that round's
            // starting server.
            Random random = new Random();
            random.setSeed(System.currentTimeMillis());
            int num = 0;
            String[] DIDs = null;
            if(type == 0){
                DIDs = SubTOSEEDID;
                utctTime_since1970 = UTCTTOSEEServerTime;
                num = SubTOSEENum;
            }
            else if(type == 1){
                DIDs = SubTOUSADID;
                utctTime_since1970 = UTCTTOUSAServerTime;
                num = SubTOUSANum;
            }

            /*        获取一个非负随机数作为起始服务器索引*/
            int index = 0;
            if(num == 0){
                index = 0;
            }
            else{
                int it = random.nextInt();
                it = it & 0x7fffffff;
                index = it % num;
            }

            int t = 0;
            for(; t < num; ++t){
                try
                {
                    long utct = System.currentTimeMillis();
                    String UTCT = Long.toHexString(utctTime_since1970 + (utct - gRecvTime) / 1000);
                    String unSubscribeCmd = WiPN_SubscribeCmd + "UTCT=0x" + UTCT + "&" + "ACT=UnSubscribe&";

                    if(type == 0){
                        iPNStringEncDec.iPN_StringEnc(TOCOPush.getGEEEDK().getBytes(), unSubscribeCmd.getBytes(), ZB, ZB_len[0]);
                    }
                    else if(type == 1){
                        iPNStringEncDec.iPN_StringEnc(TOCOPush.getGSAEDK().getBytes(), unSubscribeCmd.getBytes(), ZB, ZB_len[0]);
                    }
                    // Same rotation as in subscribe: the index moves first, so each server is
                    // tried once per round.
                    index = (index+1)%num;
                    if(type == 0){
                        SubHandle = NDT_API.NDT_PPCS_SendToByServer(DIDs[index], ZB, ZB.length,TOCOPush.getMD(),
                                TOCOPush.getIEES(),TOCOPush.getAEE128K());
                    }
                    else if(type == 1){
                        SubHandle = NDT_API.NDT_PPCS_SendToByServer(DIDs[index], ZB, ZB.length,TOCOPush.getMD(),
                                TOCOPush.getISAS(),TOCOPush.getASA128K());
                    }
                    // A failed send stores its code in ret and goes to the next server without
                    // receiving.
                    if (SubHandle < 0)
                    {
                        LogUtil.LOGE(TAG," UnSubscribe SendTo Fail,UnSubHandle = " + SubHandle,true);
                        ret = SubHandle;
                        continue;
                    }
                    while(true)
                    {
                        try
                        {
                            ret = NDT_API.NDT_PPCS_RecvFrom(SubHandle, response, response_len, 5000);
                            if(ret == 0){
                                gRecvTime = System.currentTimeMillis();

                                if(type == 0){
                                    iPNStringEncDec.iPN_StringDnc(TOCOPush.getGEEEDK().getBytes(), response, DezB, DezB.length);
                                }
                                else if(type == 1){
                                    iPNStringEncDec.iPN_StringDnc(TOCOPush.getGSAEDK().getBytes(), response, DezB, DezB.length);
                                }
                                // Kept untrimmed like the subscribe reply; the UTCT parse below
                                // ends at the last '&', so trailing zero bytes are ignored.
                                SubServerResponse = new String(DezB);
                                LogUtil.LOGI(TAG,SubServerResponse);
                                int UTCT_startIndex = SubServerResponse.indexOf("UTCT=");
                                int UTCT_endIndex = SubServerResponse.lastIndexOf("&");
                                String sysTime = SubServerResponse.substring(UTCT_startIndex+5,UTCT_endIndex);
                                LogUtil.LOGI(TAG,sysTime);
                                if(type == 0){
                                    UTCTTOSEEServerTime = Long.parseLong(sysTime.substring(2),16);
                                }
                                else if(type == 1){
                                    UTCTTOUSAServerTime = Long.parseLong(sysTime.substring(2),16);
                                }

                                int start = SubServerResponse.indexOf("RET=");
                                int end = SubServerResponse.indexOf("&");
                                LogUtil.LOGI(TAG,"start : " + start);
                                LogUtil.LOGI(TAG,"end : " +end);
                                // RET is read up to the first '&' of the reply, so it is expected
                                // to be the first field, as in subscribe.
                                String SubBool = SubServerResponse.substring(start+4,end);
                                LogUtil.LOGI(TAG,"str = " + SubBool);

                                // On OK the method returns right away and skips the failure
                                // callback; the handle is closed before the callback.
                                if(SubBool.equals("OK")){
                                    LogUtil.LOGI(TAG," DID:" + did + " 取消订阅成功.");
                                    NDT_API.NDT_PPCS_CloseHandle(SubHandle);

                                    if(mOnDPSUnSubListener != null){
                                        mOnDPSUnSubListener.onUnSubResult(true,ret);
                                    }
                                    count=0;
                                    return;
                                }
                                else{
                                    // A reply that is not OK leaves ret at 0 and ends this
                                    // server's receive loop; the next server is tried.
                                    LogUtil.LOGE(TAG,"DID:" + did + " 取消订阅失败."+SubServerResponse,true);
                                    count=0;
                                    break;
                                }
                            }
                            else
                            {
                                // These three codes retry the receive on the same handle; the
                                // third one in a row, or any other code, ends the loop.
                                if(ret == -27
                                        || ret == -29
                                        || ret == -3){
                                    count++;
                                    if(count == 3){
                                        count = 0;
                                        break;
                                    }
                                }
                                else{
                                    count = 0;
                                    break;
                                }
                            }
                        }
                        catch (Exception e1)
                        {
                            e1.printStackTrace();
                        }

                    }
                    // Closes the handle after the receive loop ends without an OK reply.
                    NDT_API.NDT_PPCS_CloseHandle(SubHandle);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(t == num){
                LogUtil.LOGE(TAG,"取消订阅失败！",true);
            }
            SystemClock.sleep(200);
        }

        // 一共尝试了3次
        if(mOnDPSUnSubListener != null){
            // Sent after all 3 rounds; ret is the last send or receive code, or 0 after a reply
            // that was not OK.
            mOnDPSUnSubListener.onUnSubResult(false,ret);
        }
    }

}
