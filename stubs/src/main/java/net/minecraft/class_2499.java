// Stand-in for Minecraft's NbtList (class_2499): here a list of compounds.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
	public class_2487 method_10602(int index) {
		return get(index) instanceof class_2487 c ? c : new class_2487();
	}

	@Override
	public void write(DataOutput out) throws IOException {
		// Writes only the count, without the element type byte that Minecraft's list writes first.
		out.writeInt(size());
		for (class_2520 element : this) {
			element.write(out);
		}
	}

	static class_2499 read(DataInput in) throws IOException {
		class_2499 list = new class_2499();
		for (int n = in.readInt(); n > 0; n--) {
			list.add(class_2487.read(in));
		}
		return list;
	}
}
