/*
 * Callbacks from a KtvPlayRequestChain as its steps run. onChainFinish, onItemError and
 * onChainCancel are terminal, because the chain drops its listener after each. In onChainProgress,
 * nextIndex receives the chain's current index.
 */
package privinix.support.video.ktv;

public interface KtvPlayRequestChainListener {
    void onChainStart(KtvPlayRequestChain chain);

    void onItemStart(KtvPlayRequestChain chain, Task2 nextTask);

    void onChainProgress(KtvPlayRequestChain chain, int nextIndex, int totalCount, int totalProgress);

    void onItemFinish(KtvPlayRequestChain chain, Task2 prevTask);

    void onChainFinish(KtvPlayRequestChain chain);

    void onItemError(KtvPlayRequestChain chain, Task2 errorTask, Throwable error);

    void onChainCancel(KtvPlayRequestChain chain, String reason);
}
