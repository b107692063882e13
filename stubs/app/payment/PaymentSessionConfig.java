// Stand-in for the myPOS-style payments SDK's session configuration: whether the session talks to
// the sandbox; the stand-in talks to no host either way.
package app.payment;

public final class PaymentSessionConfig {
    public static boolean sandbox;
}
