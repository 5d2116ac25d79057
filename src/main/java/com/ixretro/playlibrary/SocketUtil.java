/*
 * Holds one process-wide TCP connection in static fields and runs a connect, send, receive and
 * close cycle over it. Callers run connectServer, then sendCommand, then receiveData, then
 * closeSocket. connectServer first closes any earlier connection, then dials the address that
 * TOCOPlayer's native code reports. The streams are wrapped on first use and dropped by
 * closeSocket, which keeps them bound to the current socket. No locking guards the static fields,
 * so every caller shares the same connection.
 */
package com.ixretro.playlibrary;

import com.ixretro.playlibrary.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONTokener;

public class SocketUtil {
    /**
     * Shared by every method here; null means no connection is open, either before the first
     * connect or after closeSocket.
     */
    private static Socket socket;
    /**
     * Created on the first send and reused until closeSocket sets it back to null.
     */
    private static BufferedOutputStream outputStream;
    private static BufferedInputStream inputStream;

    // 连接设备
    public static int connectServer(boolean isDevConfig){
        // Callers compare against these values; 2 can only come back when isDevConfig is true.
        int connectMode = -1; // -1: failed, 2: old config address, 3: new config address

        //socket已存在->关闭
        closeSocket();

        try {
            connectMode = 3;
            socket = new Socket();
            // The connect waits at most 3000 ms; setSoTimeout then makes each later read throw
            // after 8 s of silence, which receiveData turns into a null result.
            socket.connect(new InetSocketAddress(TOCOPlayer.newConfigIP(), TOCOPlayer.newConfigPort()), 3000);
            socket.setSoTimeout(8 * 1000);
            LogUtil.logInfo("SocketUtil", "new socketConn success ");
            return connectMode;
        } catch (IOException e) {
            closeSocket();
            // Only device-config callers fall back to the old address, with a shorter 2000 ms
            // connect timeout; other callers get -1 at once.
            if (isDevConfig) {
                connectMode = 2;
                try {
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(TOCOPlayer.oldConfigIP(), TOCOPlayer.oldConfigPort()), 2000);
                    socket.setSoTimeout(8 * 1000);
                    LogUtil.logInfo("SocketUtil", "old socketConn success ");
                } catch (IOException e2) {
                    connectMode = -1;
                    LogUtil.logError("SocketUtil", "old socketConn e2.toString :" + e2.toString() + " , e2.getLocalizedMessage :" + e2.getLocalizedMessage() + " , e2.getMessage :" + e2.getMessage());
                    e2.printStackTrace();
                    closeSocket();
                }
            } else {
                connectMode = -1;
                LogUtil.logError("SocketUtil", "new socketConn e1.toString :" + e.toString() + " , e1.getLocalizedMessage :" + e.getLocalizedMessage() + " , e1.getMessage :" + e.getMessage());
                e.printStackTrace();
            }
        }
        return connectMode;
    }

    // 发送命令
    public static boolean sendCommand(String cmd) {
        try {
            if (socket == null) {
                LogUtil.logError("SocketUtil", "socketSent sSocket is null ");
                return false;
            }

            if (outputStream == null)
                outputStream = new BufferedOutputStream(socket.getOutputStream());

            // Encodes with the platform default charset and adds no delimiter or length prefix.
            byte[] sendData = cmd.getBytes();
            outputStream.write(sendData);
            outputStream.flush();
            LogUtil.logInfo("SocketUtil", "socketSent success , len : "+ sendData.length);
            return true;
        } catch (IOException e) {
            LogUtil.logError("SocketUtil", "socketSent e.toString :" + e.toString() + " , e.getLocalizedMessage :" + e.getLocalizedMessage() + " , e.getMessage :" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    // 接收数据
    public static String receiveData(int dataLen) {
        String receStr = null;

        try {
            if (socket == null) {
                LogUtil.logError("SocketUtil", "socketReceive sSocket is null ");
                return null;
            }

            if (inputStream == null)
                inputStream = new BufferedInputStream(socket.getInputStream());

            // read data...
            byte[] receData = new byte[dataLen];

            // 使用inputStream.read()，必要时多次读取
            byte[] buffer = new byte[1024];

            int nSeg = 0;
            int seg = 0;
            // Each read asks for no more than the buffer holds or the bytes still allowed: for a
            // dataLen of 512 the first read asks for 512, and later reads ask for less as nSeg
            // grows. End of stream also ends the loop.
            while (nSeg < dataLen && (seg = inputStream.read(buffer, 0, Math.min(buffer.length, dataLen - nSeg))) != -1) {
                System.arraycopy(buffer, 0, receData, nSeg, seg);
                nSeg += seg;
                // A reply is one JSON value with no length or terminator, so the loop ends once the
                // bytes so far parse whole; a reply split across TCP segments is read on.
                try {
                    // Decoding restarts from byte 0 on each pass. If the bytes never parse whole,
                    // the loop runs until dataLen bytes arrive or the stream ends, and the partial
                    // text is returned.
                    new JSONTokener(new String(receData, 0, nSeg, "UTF-8")).nextValue();
                    break;
                } catch (JSONException e) {
                    // not whole yet
                }
            }

            // receive failed
            if (nSeg == 0) {
                // nSeg stays 0 when the first read hits end of stream or dataLen is 0, so seg here
                // logs -1 or 0.
                LogUtil.logInfo("SocketUtil", "socketReceive failed , len : "+ seg);
                return null;
            }

            // receive success-> return receStr
            receStr = new String(receData, "UTF-8").trim();
            LogUtil.logInfo("SocketUtil", "socketReceive success , len : "+ nSeg + " , rec : "+ receStr);
        } catch (IOException e) {
            // A read timeout lands here too, so the method returns null.
            LogUtil.logError("SocketUtil", "socketReceive e.toString :" + e.toString() + " , e.getLocalizedMessage :" + e.getLocalizedMessage() + " , e.getMessage :" + e.getMessage());
            e.printStackTrace();
        }
        return receStr;
    }

    // 关闭连接
    public static void closeSocket() {
        // Closes output, then input, then the socket, nulling each so the next connectServer
        // starts fresh.
        try {
            // out stream
            if (null != outputStream) {
                outputStream.close();
                outputStream = null;
            }
            // in stream
            if (null != inputStream) {
                inputStream.close();
                inputStream = null;
            }
            // socket
            if (null != socket) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
