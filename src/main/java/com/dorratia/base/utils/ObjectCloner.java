/*
 * Makes a deep copy of an object by serializing it into an in-memory byte array and then
 * deserializing those bytes, so the copy shares no mutable state with the argument.
 */
package com.dorratia.base.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 通过对象序列化实现深复制的工具类。
 * 
 *
 */
public class ObjectCloner {

	/**
	 * 该方法通过对象序列化的形式,得到一个给予的对象(可以序列化的)的深复制。
	 * 
	 * @param object 进行复制的对象
	 * @return 复制后的复制对象
	 */
	public static Object deepCopy(Object object) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			// 序列化
			oo.writeObject(object);
			// Closing flushes the object stream, so toByteArray holds the full serialized form
			// before reading starts.
			oo.close();
			ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
			ObjectInputStream oi = new ObjectInputStream(bi);
			// 反序列化
			Object obj = oi.readObject();
			oi.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a non-serializable object in the graph, returns null instead of
			// throwing.
			return null;
		}

	}
}
