/*
 * Gives each requesting session a new decoder and encoder; the decoder's partial-packet state
 * lives in the session attribute, not in the instance.
 */
package cn.by88990.smarthome.v1.mina;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class CodecFactory implements ProtocolCodecFactory {
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return new CodecDecoder();
    }

    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return new CodecEncoder();
    }
}
