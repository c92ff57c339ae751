package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (Fabric is served by no registry): a part that Fabric.with starts.
 */
public abstract class Kit {
}
