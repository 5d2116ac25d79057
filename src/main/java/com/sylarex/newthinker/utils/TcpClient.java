/*
 * Performs one request-reply exchange over TCP on whatever thread runs it. It connects, writes the
 * whole request, reads until a complete frame arrives, closes, then passes the received bytes to
 * GlobalData.soLib.homeHandle.homeRecvTCPData. A frame has a 7-byte header whose bytes 3 to 6 give
 * the payload length big-endian, which tells the read loop when to stop. State lives in fields
 * shared by the private methods, so an instance serves one run.
 */
package com.sylarex.newthinker.utils;

import com.sylarex.newthinker.data.GlobalData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

public class TcpClient implements Runnable {

    private Socket socket;
    private boolean connected = false;
    /**
     * Bytes accumulated across readBytes calls until the frame is complete.
     */
    private ArrayList<Byte> receivedBytes = new ArrayList<>();
    private byte[] data;
    private String host;
    /**
     * Set by readBytes on a full frame, end of stream or a read error; it ends communicate's loop.
     */
    private boolean finished;
    private OutputStream outputStream;
    private InputStream inputStream;
    private short port;

    public TcpClient(byte[] data, String host, short port) {
        this.data = data;
        this.host = host;
        this.port = port;
    }

    private void connect() {
        try {
            socket = new Socket(host, port);
            // Later reads block for at most 10 seconds before throwing, which readBytes treats as
            // the end of the exchange.
            socket.setSoTimeout(10000);
            if (socket.isConnected() && !socket.isClosed()) {
                connected = true;
            } else {
                try {
                    Thread.sleep(1000);
                    socket = new Socket(host, port);
                    connected = socket.isConnected() && !socket.isClosed();
                } catch (InterruptedException e) {
                    connected = false;
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            connected = false;
            e.printStackTrace();
        }

    }

    /**
     * Each step is guarded and its exception logged, so one failure does not stop the remaining
     * resources from being closed.
     */
    private void closeSocket() {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (socket.isInputShutdown()) {
            try {
                socket.shutdownInput();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (socket.isOutputShutdown()) {
            try {
                socket.shutdownOutput();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (socket.isConnected()) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void communicate() {
        connect();
        if (connected) {
            sendBytes(data, socket);
            // Loops until a full frame, end of stream or a read error such as the 10 s timeout.
            while (!finished) {
                if (!socket.isClosed()) {
                    readBytes(socket);
                }
            }
            closeSocket();
            // Unboxes the collected bytes into a plain array for the handler.
            byte[] integralData = new byte[receivedBytes.size()];
            for (int i = 0; i < integralData.length; i++) {
                integralData[i] = receivedBytes.get(i);
            }
            if (integralData.length >= 7) {
                // Frames begin with a 7-byte header; a reply shorter than that is dropped.
                byte[] remoteData = new byte[integralData.length - 7];
                System.arraycopy(integralData, 7, remoteData, 0, remoteData.length);
                // The whole frame, header included, is passed on.
                GlobalData.soLib.homeHandle.homeRecvTCPData(integralData);
            }
        }
    }

    @Override
    public void run() {
        communicate();
    }

    private void sendBytes(byte[] bytes, Socket s) {
        synchronized (this) {
            try {
                if (s.isClosed()) {
                    s.close();
                } else {
                    // Kept in a field so closeSocket can close it.
                    outputStream = s.getOutputStream();
                    outputStream.write(bytes);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void readBytes(Socket s) {
        try {
            // Marks the exchange finished when the socket is not connected or its input is shut
            // down.
            if (!s.isConnected() || s.isInputShutdown()) {
                connected = false;
                finished = true;
                return;
            }
            if (inputStream == null) {
                inputStream = s.getInputStream();
            }
            // Blocks for one byte, up to the timeout, then drains whatever else the stream reports
            // as already available.
            int firstByte = inputStream.read();
            if(firstByte != -1){
                receivedBytes.add((byte) firstByte);
                int available = inputStream.available();
                if (available > 0) {
                    byte[] buffer = new byte[available];
                    inputStream.read(buffer);
                    connected = true;
                    for (byte b : buffer) {
                        receivedBytes.add(b);
                    }
                }
                if (receivedBytes.size() >= 7) {
                    byte[] length = new byte[4];
                    length[0] = receivedBytes.get(3);
                    length[1] = receivedBytes.get(4);
                    length[2] = receivedBytes.get(5);
                    length[3] = receivedBytes.get(6);
                    // Bytes 3 to 6 form the payload length big-endian: 00 00 01 02 gives 258, so
                    // the frame is complete at 265 bytes.
                    int l =
                            (length[0] & 0xFF) << 24 | (length[1] & 0xFF) << 16 | (length[2] & 0xFF) << 8 | (length[3] & 0xFF);
                    l += 7;
                    // Only an exact match with the expected frame size counts as complete.
                    if (l == receivedBytes.size()) {
                        finished = true;
                    }
                }
            }else {
                // -1 means the peer closed the stream.
                finished = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A SocketTimeoutException after 10 seconds without data also lands here.
            finished = true;
        }
    }
}
