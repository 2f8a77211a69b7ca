package io.gallero.sdk;

/**
 * The SDK's initializer under the SDK's own package name.
 */
public class GalleroSDKInitializer extends net.syvodor.snap.GalleroSDKInitializer {
}
