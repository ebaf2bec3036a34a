// Stand-in for Minecraft's NbtElement (class_2520): a compound or a list, written to disk in a small binary form.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
	void write(DataOutput out) throws IOException;
}
