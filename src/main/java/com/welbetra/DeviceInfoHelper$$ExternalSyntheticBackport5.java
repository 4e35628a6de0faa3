/*
 * Declares an empty public final class with no fields or methods.
 */
package com.welbetra;

public final class DeviceInfoHelper$$ExternalSyntheticBackport5 {
}
