/*
 * Adds no behaviour; every hook is inherited from AudioInterceptor unchanged.
 */
package privinix.support.audio.interceptors;

import privinix.support.audio.AudioInterceptor;

public class KaraokeSingInterceptor extends AudioInterceptor {
}
