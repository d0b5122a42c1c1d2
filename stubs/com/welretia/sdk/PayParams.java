// Stand-in for the host game SDK's payment request (a type only).
package com.welretia.sdk;

public class PayParams {
}
