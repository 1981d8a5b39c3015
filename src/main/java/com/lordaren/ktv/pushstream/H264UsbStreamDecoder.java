/*
 * Receives an H.264 elementary stream from a USB device's bulk IN endpoint and decodes it onto a
 * Surface with MediaCodec. start() picks the endpoint and launches a receiver thread. That thread
 * opens the device, reads packets and feeds them through processPacket, which handles either a
 * whole NALU after a 4-byte start code or an FU-A fragment that is rebuilt in a shared buffer.
 * handleNalu keeps SPS/PPS, creates the decoder once both are known and passes type 1/5 slices to
 * decodeH264Frame. The packet work runs under the instance lock, the same lock stop() takes, so
 * stop() cannot release the codec or connection while a packet is being handled.
 */
package com.lordaren.ktv.pushstream;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class H264UsbStreamDecoder {

    private static final String TAG = "H264UsbStreamDecoder";
    /**
     * Prepended to every NALU queued to the decoder and to stored SPS/PPS; a received packet that
     * begins with these 4 bytes is treated as one complete NALU.
     */
    private static final byte[] START_CODE = {0x00, 0x00, 0x00, 0x01};
    private static final int START_CODE_SIZE = START_CODE.length;

    // 2MB buffer for NALU reassembly.
    private static final int MAX_NALU_SIZE = 2 * 1024 * 1024;
    /**
     * Size of the receive buffer handed to each bulkTransfer call, which caps how many bytes one
     * read can return.
     */
    private static final int MAX_PACKET_SIZE = 16384;
    /**
     * In FU-A packets the first byte's low 5 bits equal 28, e.g. 0x7C & 0x1F = 28.
     */
    private static final int NAL_TYPE_FU_A = 28;

    private UsbManager usbManager;
    private UsbDevice usbDevice;
    private UsbDeviceConnection connection;
    private UsbEndpoint bulkInEndpoint;
    /**
     * Set as a side effect of findBulkInEndpoint and later claimed by the receiver thread and
     * released by stop().
     */
    private UsbInterface bulkInInterface;

    /**
     * Cleared by stop(); the receiver loop polls it between transfers and checks it again inside
     * the lock before each packet is processed.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(false);
    private Thread receiveThread;

    private MediaCodec mediaCodec;

    private Surface surface;
    private String initMimeType;
    private int initVideoWidth;
    private int initVideoHeight;
    /**
     * Holds one NALU being rebuilt from FU-A fragments, without a start code; reassemblySize of 0
     * means no fragmented NALU is in progress.
     */
    private byte[] reassemblyBuffer = new byte[MAX_NALU_SIZE];
    private int reassemblySize = 0;
    /**
     * Stored with the 4-byte start code in front; they become csd-0/csd-1 when the decoder is
     * created and are compared byte by byte to detect changes.
     */
    private byte[] mSPS = null;
    private byte[] mPPS = null;

    public H264UsbStreamDecoder(Surface surface) {
        this.surface = surface;
    }

    /**
     * Finds the USB Bulk IN endpoint required for data reception.
     * This method is now designed to find any endpoint of BULK type and IN direction
     * on an appropriate interface (Vendor Specific Class or Still Image Class).
     */
    private UsbEndpoint findBulkInEndpoint() {
        if (usbDevice == null) {
            return null;
        }

        // The first interface of either class that has a bulk IN endpoint wins; other interfaces
        // are not checked after that.
        for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
            UsbInterface intf = usbDevice.getInterface(i);

            // Check for Vendor-Specific Class (0xFF) or Still Image Class (0x06)
            if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC ||
                    intf.getInterfaceClass() == UsbConstants.USB_CLASS_STILL_IMAGE) {

                for (int j = 0; j < intf.getEndpointCount(); j++) {
                    UsbEndpoint endpoint = intf.getEndpoint(j);

                    // Find the first IN (Device-to-Host) BULK endpoint
                    if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK &&
                            endpoint.getDirection() == UsbConstants.USB_DIR_IN) {

                        Log.i(TAG, "Found Bulk IN Endpoint on Interface " + i + ", Address: " + endpoint.getAddress());
                        bulkInInterface = intf;
                        return endpoint;
                    }
                }
            }
        }

        Log.e(TAG, "No suitable Bulk IN endpoint found on Vendor/Still Image interfaces.");
        return null;
    }

    /**
     * Initializes the MediaCodec decoder.
     * If SPS/PPS are not yet received, it initializes the decoder with minimal parameters
     * and defers full configuration to handleNalu().
     */
    private void initDecoder(String mimeType, int width, int height) {
        // A decoder that already exists is torn down first, so a changed SPS/PPS pair gets a fresh
        // codec; release errors are logged and the old reference is dropped anyway.
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
                mediaCodec.release();
            } catch (Exception e) {
                Log.e(TAG, "Failed to release existing MediaCodec.", e);
            }
            mediaCodec = null;
        }

        try {
            // The caller's mime type is suffixed to "video/", e.g. "avc" gives "video/avc".
            mediaCodec = MediaCodec.createDecoderByType("video/" + mimeType);
            MediaFormat format = MediaFormat.createVideoFormat("video/" + mimeType, width, height);

            // Set max input size for safety
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, MAX_NALU_SIZE + START_CODE_SIZE);

            if (mSPS != null && mPPS != null) {
                // If SPS/PPS were received before decoder start/reinit, configure them.
                format.setByteBuffer("csd-0", ByteBuffer.wrap(mSPS));
                format.setByteBuffer("csd-1", ByteBuffer.wrap(mPPS));
                Log.i(TAG, "MediaCodec configured with explicit SPS/PPS.");
            } else {
                // Configure the decoder with the basic format only.
                Log.w(TAG, "MediaCodec initialized with placeholder format. Waiting for SPS/PPS from stream.");
            }

            // Output goes straight to the Surface; decodeH264Frame renders it by releasing output
            // buffers with render set to true.
            mediaCodec.configure(format, surface, null, 0);
            mediaCodec.start();
            Log.i(TAG, "MediaCodec decoder initialized and started.");

        } catch (IOException e) {
            Log.e(TAG, "Failed to create or configure MediaCodec.", e);
            mediaCodec = null;
        }
    }

    /**
     * Starts the decoder and begins listening for USB data.
     */
    public boolean start(UsbManager manager, UsbDevice device, String mimeType, int width, int height) {
        // A second call while running returns true and ignores the new device and format
        // arguments.
        if (isRunning.get()) {
            Log.w(TAG, "Decoder already running.");
            return true;
        }

        this.usbManager = manager;
        this.usbDevice = device;
        this.initMimeType = mimeType;
        this.initVideoWidth = width;
        this.initVideoHeight = height;

        // Must find the Bulk IN Endpoint before proceeding
        bulkInEndpoint = findBulkInEndpoint();
        // The device is not opened here; opening and claiming happen on the receiver thread, so a
        // failure there only ends that thread and start() still returns true.
        if (bulkInEndpoint == null) {
            Log.e(TAG, "Starting failed: Could not find suitable Bulk IN endpoint.");
            return false;
        }

        // The flag is set before the thread starts so the loop's first check passes.
        isRunning.set(true);
        receiveThread = new Thread(this::usbReceiveLoop, "H264_USB_Receiver_Thread");
        receiveThread.start();

        return true;
    }


    public boolean IsRunning() {
        return isRunning.get();
    }

    /**
     * Stops the decoder and releases all resources.
     */
    public synchronized void stop() {
        Log.i(TAG, "Stopping H264UsbDecoder.");
        // The flag is cleared first so the receiver loop stops processing packets and treats a
        // later transfer error or exception as a normal shutdown.
        isRunning.set(false);

        if (receiveThread != null) {
            // Interrupting does not end a blocked bulkTransfer by itself; the loop leaves at its
            // next flag check.
            receiveThread.interrupt();
        }

        try {
            if (mediaCodec != null) {
                mediaCodec.stop();
                mediaCodec.release();
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to release MediaCodec.", e);
        }
        mediaCodec = null;
        mSPS = null;
        mPPS = null;

        // The connection is nulled under the lock, and the receiver's finally block checks for
        // null, so only one side closes it.
        if (connection != null) {
            UsbInterface intf = bulkInInterface;
            connection.releaseInterface(intf);
            connection.close();
            connection = null;
        }
    }

    /**
     * Main thread loop for continuous USB data reception.
     */

    private void usbReceiveLoop() {
        UsbInterface intf = null;
        try {
            // Runs on the receiver thread, so a missing permission or busy device only ends this
            // thread; isRunning stays true.
            connection = usbManager.openDevice(usbDevice);
            if (connection == null) {
                Log.e(TAG, "Failed to open USB device connection. Permission denied or device busy.");
                return;
            }

            intf = bulkInInterface;
            if (!connection.claimInterface(intf, true)) {
                Log.e(TAG, "Failed to claim USB interface.");
                return;
            }
            Log.i(TAG, "USB Device connected and interface claimed.");

            byte[] buffer = new byte[MAX_PACKET_SIZE];

            while (isRunning.get()) {
                // A timeout of 0 makes the call wait until data arrives or the transfer fails.
                int receivedLen = connection.bulkTransfer(
                        bulkInEndpoint,
                        buffer,
                        buffer.length,
                        0  // No timeout.
                );

                if (receivedLen > 0) {
                    // Packet handling shares the reassembly buffer, SPS/PPS and codec with stop(),
                    // so it runs under the same lock and rechecks the flag after taking it.
                    synchronized (this) {
                        if (isRunning.get()) {
                            processPacket(buffer, receivedLen);
                        }
                    }
                } else if (receivedLen < 0) {
                    // The break is taken only while running; after stop() has cleared the flag,
                    // the while condition ends the loop instead.
                    Log.e(TAG, "USB bulkTransfer failed. Result: " + receivedLen);
                    if (isRunning.get()) {
                        break;
                    }
                }
            }

        } catch (Exception e) {
            if (isRunning.get()) {
                Log.e(TAG, "USB receiving error.", e);
            } else {
                Log.i(TAG, "USB receiving thread stopped gracefully.");
            }
        } finally {
            // Cleanup is locked so it cannot clash with stop(), which may already have closed the
            // connection and set it to null.
            synchronized (this) {
                if (intf != null && connection != null) {
                    connection.releaseInterface(intf);
                }

                if (connection != null) {
                    connection.close();
                    connection = null;
                }
            }
        }
    }

    /**
     * Processes each incoming USB packet, implementing NALU fragmentation reassembly logic.
     */
    private void processPacket(byte[] packet, int length) {
        if (length < 1) {
            return;
        }

        // Such a packet is taken as one complete NALU, e.g. 1000 bytes give a 996-byte NALU at
        // offset 4; any half-built FU-A NALU is discarded.
        if (length >= START_CODE_SIZE && packet[0] == START_CODE[0] && packet[1] == START_CODE[1] && packet[2] == START_CODE[2] && packet[3] == START_CODE[3]) {
            int naluSize = length - START_CODE_SIZE;
            ByteBuffer nalu = ByteBuffer.wrap(packet, START_CODE_SIZE, naluSize); // NALU without start code
            reassemblySize = 0;
            handleNalu(nalu, naluSize);
            return;
        }

        // A packet without a leading start code is only accepted as an FU-A fragment; every other
        // type is logged and dropped.
        int nalType = packet[0] & 0x1F;

        if (nalType == NAL_TYPE_FU_A) {
            handleFUAPacket(packet, length);
        } else {
            Log.v(TAG, "Received unknown NAL Type: " + nalType);
        }
    }

    /**
     * Handles FU-A fragmentation packets and reassembles the NALU.
     */
    private void handleFUAPacket(byte[] packet, int length) {
        if (length < 2) {
            return;
        }
        byte indicator = packet[0];
        byte header = packet[1];

        // FU header bit 0x80 marks the first fragment and 0x40 the last.
        boolean isStart = (header & 0x80) != 0;
        boolean isEnd = (header & 0x40) != 0;
        // The rebuilt NAL header joins the indicator's top 3 bits with the header's type, e.g.
        // indicator 0x7C and header 0x85 give 0x60 | 0x05 = 0x65, an IDR slice.
        byte originalNalHeader = (byte) ((indicator & 0xE0) | (header & 0x1F));

        int payloadStart = 2;
        int payloadLength = length - payloadStart;

        if (payloadLength <= 0) {
            return;
        }

        if (isStart) {
            // A start fragment always restarts reassembly, dropping any earlier incomplete NALU.
            reassemblySize = 0;
            reassemblyBuffer[reassemblySize++] = originalNalHeader;
            // Copies are clamped to the 2 MB buffer, so bytes past that limit are dropped and the
            // NALU is passed on truncated.
            int copyLen = Math.min(payloadLength, MAX_NALU_SIZE - reassemblySize);
            System.arraycopy(packet, payloadStart, reassemblyBuffer, reassemblySize, copyLen);
            reassemblySize += copyLen;
        } else if (reassemblySize > 0) {
            // Middle and end fragments are only accepted after a start fragment has set
            // reassemblySize above 0.
            int copyLen = Math.min(payloadLength, MAX_NALU_SIZE - reassemblySize);
            System.arraycopy(packet, payloadStart, reassemblyBuffer, reassemblySize, copyLen);
            reassemblySize += copyLen;

            if (isEnd) {
                ByteBuffer completeNalu = ByteBuffer.wrap(reassemblyBuffer, 0, reassemblySize);
                handleNalu(completeNalu, reassemblySize);
                // Resetting to 0 means a later fragment without a new start is ignored.
                reassemblySize = 0;
            }
        } else {
            Log.w(TAG, "FU-A Mid/End received without Start packet, ignoring.");
        }
    }

    /**
     * Processes a fully assembled NALU buffer (without a start code).
     * Stores SPS/PPS if found, and feeds configuration/data to the decoder.
     */
    private void handleNalu(ByteBuffer nalu, int size) {
        if (size <= 0 || size > nalu.remaining()) {
            return;
        }

        // The type is read with an absolute get, so the buffer's position still marks the first
        // byte for the copies that follow.
        int nalType = nalu.get(nalu.position()) & 0x1F;

        if (nalType == 7 || nalType == 8) {
            // Copying is needed because the source may be the receive or reassembly buffer, which
            // the next packet overwrites.
            int totalSize = START_CODE_SIZE + size;
            byte[] naluBytes = new byte[totalSize];
            System.arraycopy(START_CODE, 0, naluBytes, 0, START_CODE_SIZE);
            nalu.get(naluBytes, START_CODE_SIZE, size); // Store NALU with start Code

            boolean updated = false;
            if (nalType == 7) {
                // Repeats of identical SPS or PPS bytes leave updated false, so the decoder is not
                // rebuilt for each repeated parameter set.
                if (mSPS == null || !Arrays.equals(mSPS, naluBytes)) {
                    mSPS = naluBytes;
                    updated = true;
                    Log.d(TAG, "SPS captured. Size: " + totalSize);
                }
            } else if (nalType == 8) {
                if (mPPS == null || !Arrays.equals(mPPS, naluBytes)) {
                    mPPS = naluBytes;
                    updated = true;
                    Log.d(TAG, "PPS captured. Size: " + totalSize);
                }
            }

            // If SPS/PPS are newly captured and both are known,
            // re-initialize the decoder immediately with the known resolution.
            if (updated && mSPS != null && mPPS != null) {
                // The decoder is built with the width and height given to start(); the SPS itself
                // is not parsed.
                Log.i(TAG, "SPS/PPS configuration complete or updated. Reinitializing decoder.");
                initDecoder(initMimeType, initVideoWidth, initVideoHeight);
                return;
            }

            // Submit the config data to a running codec while SPS or PPS is still missing.
            if (mediaCodec != null && (mSPS == null || mPPS == null)) {
                // The view starts after the stored start code because decodeH264Frame writes its
                // own.
                decodeH264Frame(ByteBuffer.wrap(naluBytes, START_CODE_SIZE, size), size, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
            }
        } else if (nalType == 5 || nalType == 1) {
            // Slices are dropped until both parameter sets are known and a codec exists; only type
            // 5 (IDR) and type 1 (non-IDR) slices reach the decoder.
            if (mediaCodec == null || mSPS == null || mPPS == null) {
                Log.w(TAG, "Dropping NALU Type " + nalType + ". Decoder not fully configured.");
                return;
            }

            // Type 5 slices are flagged as key frames; type 1 slices go in with no flags.
            int flags = 0;
            if (nalType == 5) {
                flags = MediaCodec.BUFFER_FLAG_KEY_FRAME; // IDR Frame
            }

            decodeH264Frame(nalu, size, flags);
        } else {
            Log.v(TAG, "Ignoring NALU Type: " + nalType);
        }
    }

    /**
     * Feeds H.264 data into the MediaCodec and renders any available output.
     */
    private void decodeH264Frame(ByteBuffer nalu, int size, int flags) {
        // The codec can be null here if initDecoder failed or stop() released it.
        if (mediaCodec == null) {
            return;
        }

        try {
            // Waits up to 10000 µs (10 ms) for an input buffer; if none frees up, this NALU is
            // dropped but waiting output is still drained.
            int inputBufferIndex = mediaCodec.dequeueInputBuffer(10000);
            if (inputBufferIndex >= 0) {
                ByteBuffer buffer = mediaCodec.getInputBuffer(inputBufferIndex);
                if (buffer == null) {
                    return;
                }
                // The buffer is cleared so that the 4-byte start code lands at offset 0, which
                // matches the offset passed to queueInputBuffer.
                buffer.clear();

                // Re-attach start code for the decoder
                buffer.put(START_CODE);

                // A duplicate with its own limit copies exactly size bytes without moving the
                // caller's buffer position.
                ByteBuffer data = nalu.duplicate();
                data.limit(data.position() + size);
                buffer.put(data);

                // The presentation time is the time of arrival in microseconds, not a time carried
                // by the stream.
                mediaCodec.queueInputBuffer(
                        inputBufferIndex,
                        0,
                        size + START_CODE_SIZE,
                        System.nanoTime() / 1000,
                        flags
                );
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int outputBufferIndex;
            // Drains every output buffer ready now without waiting; a format change or empty
            // result is negative and ends the loop.
            do {
                outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                if (outputBufferIndex >= 0) {
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, true /* render */);
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    Log.i(TAG, "Output format changed: " + mediaCodec.getOutputFormat());
                }
            } while (outputBufferIndex >= 0);

        } catch (Exception e) {
            Log.e(TAG, "Decoding failed.", e);
            // Any codec error shuts the whole decoder down, including the USB connection.
            stop();
        }
    }
}
