// Stand-in for Google Play services (not served here): the outcome of a call, a code and a message.
package com.google.android.gms.common.api;

public final class Status
{
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) { this.statusCode = statusCode; this.statusMessage = statusMessage; }

    /**
     * Only code 0 succeeds here; the real Status also counts negative codes as success.
     */
    public boolean isSuccess() { return statusCode == 0; }

    public int getStatusCode() { return statusCode; }

    public String getStatusMessage() { return statusMessage; }
}
