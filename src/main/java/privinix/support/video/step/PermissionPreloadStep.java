package privinix.support.video.step;

import com.lordaren.ktv.audio.exceptions.PlayException;
import com.lordaren.ktv.permission.PermissionObserver;
import com.lordaren.ktv.permission.PermissionService;

import privinix.support.video.ktv.KtvPlayRequestChain;
import privinix.support.video.ktv.Task2;

/**
 * Preload step that asks for the given runtime permissions (the record permission) before the
 * chain goes on; a denial stops the chain with an error. With no permissions it passes at once.
 */
public class PermissionPreloadStep extends Task2 implements PermissionObserver {
    private final String[] permissions;
    private KtvPlayRequestChain chain;

    public PermissionPreloadStep(String... permissions) {
        this.permissions = permissions;
    }

    @Override
    public void execute(KtvPlayRequestChain chain) throws Throwable {
        // Nothing to ask: the chain goes on at once, and no request is registered with the
        // permission service.
        if (permissions == null || permissions.length == 0) {
            chain.start();
            return;
        }
        // Kept for the answer; onComplete clears it, so an answer arriving after the chain ends is
        // dropped.
        this.chain = chain;
        PermissionService.getInstance().request(this, permissions);
    }

    @Override
    public void onPermissionGrant(boolean result) {
        // Read once, so a concurrent onComplete cannot null it between the check and the call.
        KtvPlayRequestChain current = chain;
        if (current == null) {
            return;
        }
        if (result) {
            current.start();
        } else {
            current.processError(new PlayException("permission denied"));
        }
    }

    @Override
    public void onComplete(KtvPlayRequestChain chain) {
        // Cleared first, so an answer that still comes in during removal finds no chain.
        this.chain = null;
        PermissionService.getInstance().removeRequest(this);
    }
}
