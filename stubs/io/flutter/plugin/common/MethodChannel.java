// Stand-in for the Flutter embedding (not served here; an engine, kept plain): a named channel of method calls over a messenger.
// invokeMethod delivers the call to the handler set with setMethodCallHandler on the same name and messenger, and
// hands its answer (success, error or notImplemented) back to the caller's Result.
package io.flutter.plugin.common;

public class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** What a handler answered. */
    private static final class Envelope {
        final Object result;
        final String errorCode;
        final String errorMessage;
        final Object errorDetails;

        Envelope(Object result, String errorCode, String errorMessage, Object errorDetails) {
            this.result = result;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        // A handler that throws here reaches the sender in this stub, whereas Flutter catches a
        // RuntimeException from the handler and replies with an error.
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call = (MethodCall) message;
            handler.onMethodCall(call, new Result() {
                @Override
                public void success(Object result) {
                    reply.reply(new Envelope(result, null, null, null));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.reply(new Envelope(null, errorCode, errorMessage, errorDetails));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        });
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        // Unlike Flutter, which encodes the call with the channel's codec into bytes, this stub
        // passes the MethodCall object itself, so arguments of any type get through.
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
            } else {
                Envelope envelope = (Envelope) reply;
                if (envelope.errorCode != null) {
                    callback.error(envelope.errorCode, envelope.errorMessage, envelope.errorDetails);
                } else {
                    callback.success(envelope.result);
                }
            }
        });
    }
}
