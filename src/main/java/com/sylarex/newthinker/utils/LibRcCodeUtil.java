/*
 * Turns IR library key codes into bytes and hands them to the hub through GlobalData.soLib. A key
 * is read from a local library file named from its file id and type, converted from hex text to
 * bytes, and sent either with a checksum or with the AC state. File ids at CLOUD_FILE_ID or above
 * skip the local files and go through LibRemoteCtrlHelper, which calls back with the bytes later.
 * AC libraries not yet on the device are downloaded before the key is read, so AC results always
 * arrive through a CodeResultListener rather than as return values. Learned signals are also
 * matched by prefix against library format patterns.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.fragment.CodeResultListener;
import com.sylarex.newthinker.been.GLRSendCode;
import com.sylarex.newthinker.been.IntelligentMatchBeen;
import com.sylarex.newthinker.been.RCTemplate;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.AcPanelStateInfo;
import com.gl.DatabaseType;
import com.gl.DbAcCtrlInfo;
import com.gl.DbAirKeyType;
import com.gl.DeviceInfo;
import com.gl.RcStateInfo;
import com.gl.SlaveStateInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Key codes of the IR code libraries. TV, STB and IPTV libraries are bundled (raw resources copied
 * into the database folder by DataBaseCopyTask, one file per library: tv_NNN.db, stb_NNN.db,
 * iptv_NNN.db); air-conditioner libraries (ir_N.db) are downloaded by IrLibDownloader when first
 * needed. A library holds one code per key id, as comma-separated hex bytes ("02,0b,b8,05").
 * Library file ids of 10000 and above are cloud libraries, fetched by LibRemoteCtrlHelper.
 */
public class LibRcCodeUtil {

    /** File ids from this value up belong to the cloud library. */
    private static final int CLOUD_FILE_ID = 10000;

    /**
     * Builds the file name in the app's database folder. TV, STB and IPTV ids are zero-padded to
     * at least three ASCII digits, so TV id 7 gives tv_007.db and 1234 gives tv_1234.db, while AC
     * id 12 gives ir_12.db. Any other type yields null, which readCode treats as no library.
     */
    private static String libraryName(int fileId, DatabaseType type) {
        switch (type) {
            case TV:
                return String.format(Locale.ENGLISH, "tv_%03d.db", fileId);
            case STB:
                return String.format(Locale.ENGLISH, "stb_%03d.db", fileId);
            case IPTV:
                return String.format(Locale.ENGLISH, "iptv_%03d.db", fileId);
            case AC:
                return String.format(Locale.ENGLISH, "ir_%d.db", fileId);
            default:
                return null;
        }
    }

    /**
     * The library text of one key, or null when the library is not installed or lacks the key.
     */
    private static String readCode(Context context, int fileId, int key, DatabaseType type) {
        String name = libraryName(fileId, type);
        // Checking the file first turns a missing library into a null result, which callers report
        // as a missing key or answer by downloading.
        if (name == null || !context.getDatabasePath(name).exists()) {
            return null;
        }
        return new IrCodeDatabase(context, name).getIrLibKeyCode(key);
    }

    /**
     * Parses comma-separated hex bytes, trimming spaces around each item: "02,0b,b8,05" gives
     * 0x02, 0x0b, 0xb8, 0x05, where 0xb8 is stored as the signed byte -72. An empty or non-hex
     * item throws NumberFormatException.
     */
    private static byte[] toBytes(String hexList) {
        String[] items = hexList.split(",");
        byte[] data = new byte[items.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(items[i].trim(), 16);
        }
        return data;
    }

    /** Bytes of a key value (hex digits without separators, as the cloud helper gives them). */
    private static byte[] keyValueBytes(String keyValue) {
        // Two hex digits make one byte, and an odd trailing digit is dropped by the integer
        // division, so "abc" gives the single byte 0xab. getKeyValue's output, such as "020bb805",
        // reads back to the same four bytes.
        byte[] data = new byte[keyValue.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(keyValue.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    private static byte checksum(byte[] data) {
        // Adds the bytes as unsigned values 0 to 255 and keeps the low eight bits:
        // 0x02+0x0b+0xb8+0x05 = 202 gives 0xca.
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xff;
        }
        return (byte) sum;
    }

    /** The code bytes of one key of a bundled library, or null when it has none. */
    public static byte[] getIrCode(Context context, int fileId, byte key, DatabaseType type) {
        String code = readCode(context, fileId, key, type);
        return code == null ? null : toBytes(code);
    }

    /**
     * The code of one key of a bundled library as a key value (hex digits, as saved with an
     * action), or null when it has none.
     */
    public static String getKeyValue(Context context, int fileId, int key, DatabaseType type) {
        String code = readCode(context, fileId, key, type);
        // Dropping the commas gives the separator-free form that keyValueBytes reads, so
        // "02,0b,b8,05" becomes "020bb805".
        return code == null ? null : code.replace(",", "");
    }

    /** The code of one key of the library of a template under test, or null. */
    public static byte[] getKeyCode(Context context, RCTemplate template, int keyCode, int remoteType) {
        // remoteType is taken as a DatabaseType ordinal; a value outside the enum throws
        // ArrayIndexOutOfBoundsException.
        return getIrCode(context, template.file, (byte) keyCode, DatabaseType.values()[remoteType]);
    }

    /**
     * Packs code bytes into the send-code packet (GLRSendCode) of the hub sub device subId.
     * source names where the code comes from; the library's IR codes ("database") are sent as IR.
     */
    public static byte[] wrapCodecData(byte[] data, byte subId, String source) {
        GLRSendCode packet = new GLRSendCode(data);
        // devId is set after the constructor runs, so subId is the value written into the header.
        packet.devId = subId;
        // Seven header bytes come first: studyType, devId and carrySound take one byte each, then
        // passwd is a four-byte big-endian int (ByteBuffer's default order). The code follows, so
        // a 4-byte code makes an 11-byte packet.
        ByteBuffer buffer = ByteBuffer.allocate(7 + data.length);
        buffer.put(packet.studyType).put(packet.devId).put(packet.carrySound).putInt(packet.passwd)
                .put(packet.data);
        return buffer.array();
    }

    /** Packs a format or cloud code given as comma-separated hex bytes. */
    public static byte[] parseCodecData(String hexList, byte subId) {
        return wrapCodecData(toBytes(hexList), subId, "database");
    }

    /**
     * The library formats whose match pattern (comma-separated byte values) the learned signal
     * starts with. matchList holds the learned signal's bytes as decimal strings.
     */
    public static List<IntelligentMatchBeen> getMatchResults(ArrayList<String> matchList, IrLibDatabase database,
                                                             int deviceType) {
        List<IntelligentMatchBeen> results = new ArrayList<>();
        if (matchList == null) {
            return results;
        }
        // A format matches when every number in its pattern equals the learned value at the same
        // position, and the learned signal may be longer. Pattern "38,0,1" matches learned
        // "38","0","1","5" but not "38","0", which the length check rejects before any index is
        // read. Values are compared as ints, so "038" equals "38", and non-numeric text throws
        // NumberFormatException.
        for (IntelligentMatchBeen format : database.getIntelligentMatches(deviceType)) {
            String[] pattern = format.getMatch().split(",");
            boolean matches = pattern.length <= matchList.size();
            for (int i = 0; matches && i < pattern.length; i++) {
                matches = Integer.parseInt(pattern[i].trim()) == Integer.parseInt(matchList.get(i).trim());
            }
            if (matches) {
                results.add(format);
            }
        }
        return results;
    }

    /**
     * Sends one key of a TV, STB or IPTV library remote: the code is read from the bundled library
     * or, for a cloud file id, fetched first.
     */
    public static void handleDataBaseKeyOperate(final Context context, int key, final DeviceInfo device,
                                                final String homeId, RcStateInfo rcState) {
        // Cloud ids are never looked up locally: the helper fetches the code, and the send happens
        // in its callback after this method has returned.
        if (rcState.mFileId >= CLOUD_FILE_ID) {
            new LibRemoteCtrlHelper(context, key, device, rcState, new LibRemoteCtrlHelper.IrDataCallback() {
                @Override
                public void onIrData(String irString, byte[] irData) {
                    GlobalData.soLib.rcHandle.thinkerCtrlDbIrReq(homeId, device.mDeviceId, irData, checksum(irData));
                }

                @Override
                public void onError(String errMsg) {
                }
            }).start();
            return;
        }
        // The device's sub type is used as the DatabaseType ordinal to pick the library file.
        byte[] code = getIrCode(context, rcState.mFileId, (byte) key, DatabaseType.values()[device.mSubType]);
        if (code == null) {
            ToastUtils.show(context, R.string.text_none_key_found);
            return;
        }
        GlobalData.soLib.rcHandle.thinkerCtrlDbIrReq(homeId, device.mDeviceId, code, checksum(code));
    }

    /**
     * The library key of an AC operation: 0 power, 1 mode, 2 temperature (subType 0 up, 1 down),
     * 3 fan speed, 4 fan direction.
     */
    private static DbAirKeyType acKey(int keyType, int keySubType) {
        // Any keyType other than 1 to 4 falls back to the power key, and any keySubType other than
        // 0 picks temperature down.
        switch (keyType) {
            case 1:
                return DbAirKeyType.AIR_MODE;
            case 2:
                return keySubType == 0 ? DbAirKeyType.AIR_TEMP_PLUS : DbAirKeyType.AIR_TEMP_MINUS;
            case 3:
                return DbAirKeyType.AIR_WIN_SPEED;
            case 4:
                return DbAirKeyType.AIR_WIN_DIR;
            default:
                return DbAirKeyType.AIR_SWITCH;
        }
    }

    /**
     * Hands the key value of one key of an AC library to the listener, downloading the library
     * first when it is not installed.
     */
    private static void readAcKey(final Context context, final int fileId, final DbAirKeyType key,
                                  final CodeResultListener listener) {
        String name = libraryName(fileId, DatabaseType.AC);
        // An installed library is read right away; otherwise the read waits for the download's
        // onSuccess, so the listener may run later.
        if (context.getDatabasePath(name).exists()) {
            deliverAcKey(context, fileId, key, listener);
            return;
        }
        new IrLibDownloader(context, new IrLibDownloader.DownloadListener() {
            @Override
            public void onSuccess() {
                deliverAcKey(context, fileId, key, listener);
            }
        }).downloadIrLib(fileId);
    }

    private static void deliverAcKey(Context context, int fileId, DbAirKeyType key, CodeResultListener listener) {
        // The key's ordinal is used as the key id inside the library, so DbAirKeyType's order has
        // to match the library's key numbering.
        String value = getKeyValue(context, fileId, key.ordinal(), DatabaseType.AC);
        if (value == null) {
            ToastUtils.show(context, R.string.text_none_key_found);
            return;
        }
        listener.onResult(value);
    }

    /**
     * The key value of an AC operation (see acKey) from the remote's AC library.
     */
    public static void getAcKeyCode(Context context, RcStateInfo acState, int keyType, int keySubType,
                                    CodeResultListener listener) {
        readAcKey(context, acState.mFileId, acKey(keyType, keySubType), listener);
    }

    /**
     * Sends the AC state of a library AC remote after an operation (see acKey; controlFlag 1 raises,
     * 0 lowers the temperature) with the code of the operation's key.
     */
    public static void sendAcCode(Context context, RcStateInfo rcState, int operationType, final String homeId,
                                  final DeviceInfo device, int controlFlag) {
        // The state fields are read into ctrlInfo now, before any asynchronous step, and both
        // callbacks send this object.
        final DbAcCtrlInfo ctrlInfo = new DbAcCtrlInfo(rcState.mAcPowerState, rcState.mAcMode,
                rcState.mAcTemperature, rcState.mAcSpeed, rcState.mAcDirection);
        if (rcState.mFileId >= CLOUD_FILE_ID) {
            // For cloud libraries the operation type itself is passed to the helper as the key.
            new LibRemoteCtrlHelper(context, operationType, device, rcState, new LibRemoteCtrlHelper.IrDataCallback() {
                @Override
                public void onIrData(String irString, byte[] irData) {
                    GlobalData.soLib.rcHandle.thinkerCtrlDbAc1Req(homeId, device.mDeviceId, irData, ctrlInfo);
                }

                @Override
                public void onError(String errMsg) {
                }
            }).start();
            return;
        }
        // Only a temperature operation with controlFlag 0 selects temperature down. Operation 2
        // with flag 0 gives keySubType 1 and AIR_TEMP_MINUS, and flag 1 gives AIR_TEMP_PLUS; for
        // other operations acKey ignores keySubType.
        int keySubType = (operationType == 2 && controlFlag == 0) ? 1 : 0;
        getAcKeyCode(context, rcState, operationType, keySubType, new CodeResultListener() {
            @Override
            public void onResult(String code) {
                // The key value arrives as separator-free hex and is turned back into bytes for
                // the request.
                GlobalData.soLib.rcHandle.thinkerCtrlDbAc1Req(homeId, device.mDeviceId, keyValueBytes(code), ctrlInfo);
            }
        });
    }

    /**
     * Sends the state of the AC panel being edited (GlobalData.editHost) with the code of one key
     * (an AirKeyType ordinal) of the library of the AC it is bound to. The key type already tells
     * a temperature rise (flag 0) from a drop (flag 1).
     */
    public static void sendAcPanelCode(Context context, final AcPanelStateInfo acState, SlaveStateInfo slaveState,
                                       int keyType, int flag) {
        // The home and panel ids are read before a possible download, so the request goes to the
        // panel edited at call time even if GlobalData changes before the callback.
        final String homeId = GlobalData.currentHome.mHomeId;
        final int panelId = GlobalData.editHost.mDeviceId;
        // keyType indexes DbAirKeyType directly; a value outside the enum throws
        // ArrayIndexOutOfBoundsException.
        readAcKey(context, slaveState.mFileId, DbAirKeyType.values()[keyType], new CodeResultListener() {
            @Override
            public void onResult(String code) {
                GlobalData.soLib.slaveControl.thinkerCtrlAcPanelReq(homeId, panelId, acState, code);
            }
        });
    }
}
