// Stand-in for Minecraft's PacketCodec (class_9139): encodes a value into a buffer and decodes it back.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface class_9139<B, V> {
	V decode(B buf);

	void encode(B buf, V value);

	interface ValueFirstEncoder<B, V> {
		void encode(V value, B buf);
	}

	interface Decoder<B, V> {
		V decode(B buf);
	}

	interface Function3<A, B, C, R> {
		R apply(A a, B b, C c);
	}

	interface Function4<A, B, C, D, R> {
		R apply(A a, B b, C c, D d);
	}

	// PacketCodec.ResultFunction
	interface class_9140<B, S, T> {
		class_9139<B, T> apply(class_9139<B, S> codec);
	}

	default <O> class_9139<B, O> method_56433(class_9140<B, V, O> function) {
		return function.apply(this);
	}

	static <B, V> class_9139<B, V> method_56438(ValueFirstEncoder<B, V> encoder, Decoder<B, V> decoder) {
		return new class_9139<>() {
			@Override
			public V decode(B buf) {
				return decoder.decode(buf);
			}

			@Override
			public void encode(B buf, V value) {
				encoder.encode(value, buf);
			}
		};
	}

	static <B, V> class_9139<B, V> method_56431(V value) {
		// Encoding writes nothing and never checks the value given. Minecraft's unit codec throws
		// an IllegalStateException when asked to encode anything other than its fixed value.
		return method_56438((v, buf) -> { }, buf -> value);
	}

	static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> from1, Function<T1, C> to) {
		return method_56438((value, buf) -> codec1.encode(buf, from1.apply(value)), buf -> to.apply(codec1.decode(buf)));
	}

	static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1,
			class_9139<? super B, T2> codec2, Function<C, T2> from2, BiFunction<T1, T2, C> to) {
		return method_56438((value, buf) -> {
			codec1.encode(buf, from1.apply(value));
			codec2.encode(buf, from2.apply(value));
		}, buf -> to.apply(codec1.decode(buf), codec2.decode(buf)));
	}

	static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> codec1, Function<C, T1> from1,
			class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3, Function<C, T3> from3,
			Function3<T1, T2, T3, C> to) {
		return method_56438((value, buf) -> {
			codec1.encode(buf, from1.apply(value));
			codec2.encode(buf, from2.apply(value));
			codec3.encode(buf, from3.apply(value));
		}, buf -> to.apply(codec1.decode(buf), codec2.decode(buf), codec3.decode(buf)));
	}

	static <B, C, T1, T2, T3, T4> class_9139<B, C> method_56905(class_9139<? super B, T1> codec1, Function<C, T1> from1,
			class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3, Function<C, T3> from3,
			class_9139<? super B, T4> codec4, Function<C, T4> from4, Function4<T1, T2, T3, T4, C> to) {
		return method_56438((value, buf) -> {
			codec1.encode(buf, from1.apply(value));
			codec2.encode(buf, from2.apply(value));
			codec3.encode(buf, from3.apply(value));
			codec4.encode(buf, from4.apply(value));
		}, buf -> to.apply(codec1.decode(buf), codec2.decode(buf), codec3.decode(buf), codec4.decode(buf)));
	}
}
