/*
 * Stand-in for the persistent-store type of an outside SDK (com.normal.mobile.sdk). Type only:
 * sdk.SdkContext names it, and nothing calls a member of it.
 */
package com.normal.mobile.sdk.persistent;

public interface IPersistentStore {
}
