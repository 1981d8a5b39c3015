/*
 * Feeds audio routed through RouteThread into the audio channel as a receiver. prepare registers
 * with the shared RouteThread and close unregisters, so frames arrive only between those two
 * calls. Each routed buffer becomes an AudioFrame and is passed on with -1 and -1.0f.
 */
package privinix.support.audio.devices.input;

import com.tencent.karaoketv.audiochannel.AudioFrame;
import com.tencent.karaoketv.audiochannel.AudioReceiver;

import java.io.IOException;

import privinix.support.audio.RouteThread;
import privinix.support.buffer.PooledSampleBuffer;

public class AudioRouteReceiver extends AudioReceiver implements RouteThread.RouteListener{
    @Override
    public void open(int audioFormat) throws IOException {

    }

    @Override
    public void prepare() {
        RouteThread.getInstance().addListener(this);
    }

    @Override
    public void setReceiveAudioToOutput(boolean enable) {

    }

    @Override
    public void close() throws IOException{
        RouteThread.getInstance().removeListener(this);
    }

    @Override
    public int getConnectedDeviceTypes() {
        return 4;
    }

    @Override
    public void onRouteChanged(PooledSampleBuffer buffer) {
        // Only the buffer's effective size is passed, so unused capacity in the pooled buffer is
        // not delivered.
        notifyReceiveAudioFrame(new AudioFrame(buffer.getData(), buffer.getEffectiveSize()), -1 ,-1.0f);
    }
}
