/*
 * Wraps a sun.misc.Unsafe instance for raw field and memory access. Subclasses supply the byte,
 * boolean, float, double and copy operations. Int, long and object access, field offsets and array
 * layout queries go straight to Unsafe. Offsets given to the object-and-offset methods must come
 * from fieldOffset, or from an array's base offset plus index times scale.
 */
package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public abstract class UnsafeAccess {
   public final Unsafe unsafe;

   public UnsafeAccess(Unsafe unsafe) {
      super();
      this.unsafe = unsafe;
   }

   /**
    * Takes an absolute address rather than an object and offset, unlike the other getters.
    */
   public abstract byte getByte(long address);

   public abstract void putByte(Object target, long offset, byte value);

   public abstract boolean getBoolean(Object target, long offset);

   public abstract void putBoolean(Object target, long offset, boolean value);

   public abstract float getFloat(Object target, long offset);

   public abstract void putFloat(Object target, long offset, float value);

   public abstract double getDouble(Object target, long offset);

   public abstract void putDouble(Object target, long offset, double value);

   public abstract void copyMemory(long address, byte[] target, long targetIndex, long length);

   public final long fieldOffset(Field field) {
      return this.unsafe.objectFieldOffset(field);
   }

   /**
    * For element i of an array, the offset is arrayBaseOffset plus i times arrayIndexScale. For
    * example, with a scale of 4, element 3 lies 12 bytes past the base.
    */
   public final int arrayBaseOffset(Class<?> clazz) {
      return this.unsafe.arrayBaseOffset(clazz);
   }

   public final int arrayIndexScale(Class<?> clazz) {
      return this.unsafe.arrayIndexScale(clazz);
   }

   /**
    * The offset must point at an int-sized slot of target, or the value read is meaningless.
    */
   public final int readInt(Object target, long offset) {
      return this.unsafe.getInt(target, offset);
   }

   public final void writeInt(Object target, long offset, int value) {
      this.unsafe.putInt(target, offset, value);
   }

   public final long readLong(Object target, long offset) {
      return this.unsafe.getLong(target, offset);
   }

   public final void writeLong(Object target, long offset, long value) {
      this.unsafe.putLong(target, offset, value);
   }

   public final Object readObject(Object target, long offset) {
      return this.unsafe.getObject(target, offset);
   }

   public final void writeObject(Object target, long offset, Object value) {
      this.unsafe.putObject(target, offset, value);
   }
}
