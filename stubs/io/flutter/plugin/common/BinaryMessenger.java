// Stand-in for the Flutter embedding (not served here; an engine, kept plain): the message bus between the platform and Dart. In this
// stand-in messages travel as objects (there is no codec and no Dart side): a message sent on a channel reaches
// the handler set on that channel name, whoever sends it.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }

    /** Delivers the message to the channel's handler; with no handler the reply is null. */
    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
