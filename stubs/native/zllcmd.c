/* Stand-in for the Zigbee gateway's native library libzllcmd: empty, the gateway stand-in is Java. */
