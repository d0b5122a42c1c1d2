// Stand-in for the host game SDK's extra player data (a type only).
package com.welretia.sdk;

public class UserExtraData {
}
