// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.network.codec;

/** Writes values of type V into buffers of type B and reads them back. */
public interface StreamCodec<B, V> extends StreamEncoder<B, V>, StreamDecoder<B, V> {
    /** Writes nothing and always reads the given value. */
    static <B, V> StreamCodec<B, V> unit(V value) {
        return of((buf, v) -> {}, buf -> value);
    }

    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override public void encode(B buffer, V value) { encoder.encode(buffer, value); }

            @Override public V decode(B buffer) { return decoder.decode(buffer); }
        };
    }
}
