/* Stand-in for the ISCP secure-channel SDK's callback (no registry serves the SDK). */
package com.sgcc.epri.iscp;

public interface ProxySocketImplFactoryCallback {
    void onIscpLog(String s);

    void onIscpStop();
}
