/*
 * Stand-in for LeanCloud's com.avos.avoscloud.SignatureFactory. The in-memory chat service asks for
 * no signatures, so the app's factory is stored but never called.
 */
package com.avos.avoscloud;

import java.util.List;

public interface SignatureFactory {
    Signature createSignature(String peerId, List<String> watchIds) throws SignatureException;

    Signature createGroupSignature(String groupId, String peerId, List<String> targetPeerIds, String action)
            throws SignatureException;

    Signature createConversationSignature(String conversationId, String clientId, List<String> targetIds,
            String action) throws SignatureException;

    class SignatureException extends Exception {
        public SignatureException(String message) {
            super(message);
        }
    }
}
