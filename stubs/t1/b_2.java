/*
 * Stand-in for the ad service's interstitial load callback (an ad service is not rebuilt here,
 * and no registry serves it): a(error) on failure, b(ad) on success.
 */
package t1;

import j1.k_2;

public interface b_2 {
    void a(k_2 error);

    void b(Object ad);
}
