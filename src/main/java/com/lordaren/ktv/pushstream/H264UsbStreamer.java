package com.lordaren.ktv.pushstream;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

import privinix.support.buffer.ByteBufferPool;
import privinix.support.buffer.PooledByteBuffer;
import privinix.support.video.renderscreen.offscreen.encoder.OnDataCallback;

/**
 * Handles hardware encoding output from MediaCodec and streams the raw NALUs 
 * (Network Abstraction Layer Units, primarily SPS/PPS/Frames) over a USB connection.
 * It implements the 'OnDataCallback' interface.
 */
public class H264UsbStreamer implements Handler.Callback, OnDataCallback {

    private static final String TAG = "H264UsbStreamer";

    private static final int MSG_INIT = 1;
    private static final int MSG_NAL_UNIT = 2;
    private static final int MSG_STREAM_STOP = 3;

    // Standard 4-byte start code used to delimit NALUs in the file stream
    private static final byte[] START_CODE = new byte[]{0x00, 0x00, 0x00, 0x01};

    // Max size of a single USB transfer.
    private static final int MAX_USB_TRANSFER_SIZE = 8192;

    // Timeout for synchronous USB transfer in milliseconds
    private static final int USB_TIMEOUT = 500;

    private final Context context;
    private final UsbManager usbManager;
    private final UsbDevice usbDevice;
    private final ByteBufferPool bufferPool;

    private UsbDeviceConnection connection;
    private UsbEndpoint outEndpoint;

    private final Handler handler;
    /**
     * One static thread is shared by every instance and is never quit. All USB work of all
     * streamers runs on it in order.
     */
    private static final HandlerThread executorThread = new HandlerThread("H264UsbStreamer");

    static {
        executorThread.start();
    }

    public H264UsbStreamer(Context context, UsbDevice usbDevice) {
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        this.usbDevice = usbDevice;

        // A pool of 5 buffers. Each NALU holds one from extraction until the MSG_NAL_UNIT handler
        // releases it.
        bufferPool = new ByteBufferPool(TAG, 5, false);

        handler = new Handler(executorThread.getLooper(), this);
        // Queued first, so the connection is opened before any NALU message on the same looper is
        // handled.
        handler.sendEmptyMessage(MSG_INIT);
    }

    private void sendNalu(PooledByteBuffer nalu) {
        // The connection is checked on the handler thread, which handles MSG_INIT before any NALU.
        if (nalu == null) {
            return;
        }

        handler.obtainMessage(MSG_NAL_UNIT, 0, 0, nalu).sendToTarget();
    }

    /**
     * Strips the start code from the NALU if present.
     * This method safely extracts the NALU bytes from the provided ByteBuffer.
     *
     * @param buffer ByteBuffer containing a complete NALU (SPS, PPS, or Frame).
     * @return PooledByteBuffer wrapper with the NALU data (Stripped) or null.
     */
    private PooledByteBuffer extractNaluSafely(ByteBuffer buffer) {
        int len = buffer.remaining();
        int offset = buffer.position(); // Start reading from current position

        // 1. Check for 4-byte Start Code (0x00 0x00 0x00 0x01)
        if (len >= 4 && buffer.get(offset) == 0 && buffer.get(offset + 1) == 0 && buffer.get(offset + 2) == 0 && buffer.get(offset + 3) == 1) {
            // Found 4-byte SC: skip 4 bytes
            offset += 4;
            len -= 4;
            Log.v(TAG, "Stripped 4-byte start code from NALU.");
        }
        // 2. Check for 3-byte Start Code (0x00 0x00 0x01), if 4-byte was not found
        else if (len >= 3 && buffer.get(offset) == 0 && buffer.get(offset + 1) == 0 && buffer.get(offset + 2) == 1) {
            // Found 3-byte SC: skip 3 bytes
            offset += 3;
            len -= 3;
            Log.v(TAG, "Stripped 3-byte start code from NALU.");
        }

        if (len <= 0) {
            return null;
        }

        // 3. Copy data (minus the start code) into a new buffer from the pool
        PooledByteBuffer nalu = bufferPool.obtain(len);
        // Changes the caller's buffer position and limit. The codec buffer is left consumed up to
        // offset + len.
        buffer.position(offset);
        buffer.limit(offset + len);
        buffer.get(nalu.getBytes(), 0, len);

        nalu.setEffectiveSize(len);
        return nalu;
    }

    // --- OnDataCallback Implementation ---

    @Override
    public void onFormatChanged(MediaFormat format) {
        // CSD-0 is SPS, CSD-1 is PPS.
        try {
            ByteBuffer csd0 = format.getByteBuffer("csd-0"); // SPS
            ByteBuffer csd1 = format.getByteBuffer("csd-1"); // PPS

            if (csd0 != null) {
                // csd buffers may come with the position already advanced, so reading restarts at
                // 0.
                csd0.position(0);
                // Use safe extraction to strip 00 00 00 01 prefix
                PooledByteBuffer spsNalu = extractNaluSafely(csd0);
                if (spsNalu != null) {
                    Log.d(TAG, "Sending SPS config (stripped SC). Size: " + spsNalu.getEffectiveSize());
                    sendNalu(spsNalu);
                }
            }

            if (csd1 != null) {
                csd1.position(0);
                // Use safe extraction to strip 00 00 00 01 prefix
                PooledByteBuffer ppsNalu = extractNaluSafely(csd1);
                if (ppsNalu != null) {
                    Log.d(TAG, "Sending PPS config (stripped SC). Size: " + ppsNalu.getEffectiveSize());
                    sendNalu(ppsNalu);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Error extracting CSD data.", e);
        }
    }

    @Override
    public void onEncodedFrame(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        int size = bufferInfo.size;
        int offset = bufferInfo.offset;

        // Use safe extraction to strip 00 00 00 01 prefix
        buffer.position(offset);
        buffer.limit(offset + size);

        PooledByteBuffer nalu = extractNaluSafely(buffer);
        if (nalu != null) {
            sendNalu(nalu);
        }
    }

    @Override
    public void onStreamStop() {
        Log.i(TAG, "Stream stopped. Shutting down executor and USB connection.");
        handler.sendEmptyMessage(MSG_STREAM_STOP);
    }

    @Override
    public void onError(Throwable cause) {
        Log.e(TAG, "A fatal encoding error occurred.", cause);
        onStreamStop();
    }

    // --- Handler Implementation ---

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_STREAM_STOP:
                if (connection != null) {
                    connection.releaseInterface(usbDevice.getInterface(0));
                    connection.close();
                    connection = null;
                }
                // Pending NALU messages still in the queue are discarded without being sent.
                handler.removeCallbacksAndMessages(null);
                break;

            case MSG_INIT:
                if (usbDevice != null) {
                    initializeUsbConnection();
                } else {
                    Log.e(TAG, "USB device is null. Cannot initialize stream.");
                }
                break;

            case MSG_NAL_UNIT:
                PooledByteBuffer nalu = (PooledByteBuffer) message.obj;
                sendDataPacket(nalu);
                // Release the buffer back to the pool
                nalu.release();
                break;
        }
        return true;
    }

    // --- Internal Logic ---

    /**
     * Finds the BULK OUT endpoint and claims the interface.
     */
    private void initializeUsbConnection() {
        if (!usbManager.hasPermission(usbDevice)) {
            Log.e(TAG, "Missing USB permission for device: " + usbDevice.getDeviceName());
            return;
        }

        try {
            connection = usbManager.openDevice(usbDevice);
            if (connection == null) {
                Log.e(TAG, "Failed to open USB connection.");
                return;
            }

            // The first interface is used for streaming
            UsbInterface usbInterface = usbDevice.getInterface(0);

            // Claim the interface, which gives the app exclusive access
            if (!connection.claimInterface(usbInterface, true)) {
                Log.e(TAG, "Failed to claim USB interface.");
                connection.close();
                connection = null;
                return;
            }

            // Find an endpoint for transferring data OUT (to the device)
            for (int i = 0; i < usbInterface.getEndpointCount(); ++i) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    outEndpoint = endpoint;
                    Log.d(TAG, "Found BULK OUT endpoint: " + outEndpoint.getAddress());
                    break;
                }
            }

            if (outEndpoint == null) {
                Log.e(TAG, "No suitable BULK OUT endpoint found.");
                connection.releaseInterface(usbInterface);
                connection.close();
                connection = null;
                return;
            }

            Log.d(TAG, "USB Streamer initialized. Device: " + usbDevice.getDeviceName());

        } catch (Exception e) {
            Log.e(TAG, "USB connection initialization failed.", e);
        }
    }

    /**
     * Executes the synchronous USB bulk transfer.
     * This function runs only on the single-threaded executor to ensure thread safety.
     */
    private void sendUsb(final byte[] data, int size) throws IOException {
        if (connection == null || outEndpoint == null) {
            throw new IOException("USB connection not ready.");
        }

        // bulkTransfer returns the number of bytes transferred, or a negative value on error
        int result = connection.bulkTransfer(outEndpoint, data, size, USB_TIMEOUT);

        // A short write counts as a failure too. The rest of the NALU is abandoned, and the
        // receiver sees a partial unit.
        if (result < 0) {
            throw new IOException("USB bulk transfer failed. Error code: " + result);
        } else if (result < size) {
            throw new IOException("Incomplete USB bulk transfer: " + result + "/" + size);
        }
    }

    /**
     * Prepares the NALU payload and sends it over USB.
     */
    private void sendDataPacket(final PooledByteBuffer nalu) {
        // The connection may have been closed by MSG_STREAM_STOP. The NALU is dropped, and the
        // caller still releases it.
        if (connection == null || outEndpoint == null) return;

        final byte[] naluData = nalu.getBytes();

        final int naluSize = nalu.getEffectiveSize();

        // The start code is put back for the wire, matching the 4-byte prefix the decoder side
        // looks for at the head of a packet.
        final int totalSize = START_CODE.length + naluSize;

        try {
            // For example, an 8188-byte NALU plus 4 start-code bytes is 8192 and still goes as one
            // transfer.
            if (totalSize <= MAX_USB_TRANSFER_SIZE) {
                // 1. Send it as a single packet

                byte[] packet = new byte[totalSize];
                System.arraycopy(START_CODE, 0, packet, 0, START_CODE.length);
                System.arraycopy(naluData, 0, packet, START_CODE.length, naluSize);
                sendUsb(packet, totalSize);


            } else {
                Log.w(TAG, "NALU size (" + totalSize + ") exceeds single USB buffer size. Performing fragmentation.");

                // 1. Send Start Code (0x00000001)
                sendUsb(START_CODE, START_CODE.length);

                // 2. Send the NALU payload in chunks (max transfer size)
                int offset = 0;
                while (offset < naluSize) {
                    int chunkSize = Math.min(naluSize - offset, MAX_USB_TRANSFER_SIZE);
                    byte[] chunk = new byte[chunkSize];
                    System.arraycopy(naluData, offset, chunk, 0, chunkSize);
                    sendUsb(chunk, chunkSize);
                    offset += chunkSize;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "USB send failed.", e);
        }
        // The nalu PooledByteBuffer is released by the calling MSG_NAL_UNIT handler

    }
}
