// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.ide;

import com.borland.primetime.node.Node;

public class BrowserAdapter implements BrowserListener {
    public void browserNodeActivated(Browser browser, Node node) {
    }

    public void browserNodeClosed(Browser browser, Node node) {
    }
}
