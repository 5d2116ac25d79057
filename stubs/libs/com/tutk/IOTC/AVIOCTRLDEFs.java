// Stand-in for com.tutk.IOTC.AVIOCTRLDEFs of the TUTK AV camera SDK (not served by Maven Central):
// IO control message types, PTZ codes and the byte layouts of the requests the app sends.
package com.tutk.IOTC;

public class AVIOCTRLDEFs {

    public static final int IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ = 0x0320;
    public static final int IOTYPE_USER_IPCAM_LISTEVENT_REQ = 0x0318;
    public static final int IOTYPE_USER_IPCAM_LISTEVENT_RESP = 0x0319;
    public static final int IOTYPE_USER_IPCAM_PTZ_COMMAND = 0x1001;

    public static final int AVIOCTRL_EVENT_ALL = 0;

    public static final int AVIOCTRL_QUALITY_MAX = 1;
    public static final int AVIOCTRL_QUALITY_HIGH = 2;
    public static final int AVIOCTRL_QUALITY_MIDDLE = 3;
    public static final int AVIOCTRL_QUALITY_LOW = 4;
    public static final int AVIOCTRL_QUALITY_MIN = 5;

    public static final int AVIOCTRL_PTZ_STOP = 0;
    public static final int AVIOCTRL_PTZ_UP = 1;
    public static final int AVIOCTRL_PTZ_DOWN = 2;
    public static final int AVIOCTRL_PTZ_LEFT = 3;
    public static final int AVIOCTRL_PTZ_LEFT_UP = 4;
    public static final int AVIOCTRL_PTZ_LEFT_DOWN = 5;
    public static final int AVIOCTRL_PTZ_RIGHT = 6;
    public static final int AVIOCTRL_PTZ_RIGHT_UP = 7;
    public static final int AVIOCTRL_PTZ_RIGHT_DOWN = 8;

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >>> 8);
        b[off + 2] = (byte) (v >>> 16);
        b[off + 3] = (byte) (v >>> 24);
    }

    public static class SMsgAVIoctrlGetSupportStreamReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    public static class SMsgAVIoctrlTimeZone {
        public static byte[] parseContent() {
            byte[] b = new byte[268];
            putInt(b, 0, b.length);
            return b;
        }
    }

    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            byte[] b = new byte[8];
            putInt(b, 0, channel);
            b[4] = quality;
            return b;
        }
    }

    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
            return new byte[]{control, speed, point, limit, aux, channel, 0, 0};
        }
    }

    /** A day and time as the camera sends it: year (2 bytes), month, day, weekday, hour, minute, second. */
    public static class STimeDay {
        public final int year, month, day, hour, minute, second;

        public STimeDay(byte[] data, int off) {
            year = (data[off] & 0xff) | ((data[off + 1] & 0xff) << 8);
            month = data[off + 2];
            day = data[off + 3];
            hour = data[off + 5];
            minute = data[off + 6];
            second = data[off + 7];
        }

        public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
            return new byte[]{(byte) year, (byte) (year >>> 8), (byte) month, (byte) day, (byte) wday,
                    (byte) hour, (byte) minute, (byte) second};
        }
    }

    /** Request for the events of a time span: channel, start, end, event type, status. */
    public static class SMsgAVIoctrlListEventReq {
        public static byte[] parseConent(int channel, byte[] startTime, byte[] endTime, byte event, byte status) {
            byte[] b = new byte[24];
            putInt(b, 0, channel);
            System.arraycopy(startTime, 0, b, 4, 8);
            System.arraycopy(endTime, 0, b, 12, 8);
            b[20] = event;
            b[21] = status;
            return b;
        }
    }

    /** One event of a list event answer (12 bytes from off: time, event type, status). */
    public static class SAvEvent {
        public static final int SIZE = 12;
        public final STimeDay time;
        public final int event;
        public final int status;

        public SAvEvent(byte[] data, int off) {
            time = new STimeDay(data, off);
            event = data[off + 8];
            status = data[off + 9];
        }
    }
}
