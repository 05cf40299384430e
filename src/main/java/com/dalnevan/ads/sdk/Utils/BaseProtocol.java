/*
 * Empty base class that DotProtocol extends; it holds no state or methods.
 */
package com.dalnevan.ads.sdk.Utils;

public class BaseProtocol {
}
