/*
 * Reuses the mobile network information menu unchanged; the only difference is the page id
 * NetworkInfo handed to its constructor.
 */
package cip.setg;

import cip.settingsmenu.NetworkInfoMobileModel;

/**
 * The network information page the status messages page opens: the network information menu
 * (its IPv4 page) under this page's own id.
 */
public class NetworkInfoModel extends NetworkInfoMobileModel {

    static final String pageId = "NetworkInfo"; //$NON-NLS-1$

    public NetworkInfoModel() {
        super(pageId);
    }
}
