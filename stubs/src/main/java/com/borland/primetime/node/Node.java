// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.primetime.node;

public class Node {
}
