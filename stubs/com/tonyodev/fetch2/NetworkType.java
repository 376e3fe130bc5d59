// Stand-in written for this project in place of the Fetch 2 download library (com.tonyodev);
// it is not the real library and holds only what this app calls.
package com.tonyodev.fetch2;

/**
 * Networks a download may use. This stand-in accepts any network.
 */
public enum NetworkType {
    ALL
}
