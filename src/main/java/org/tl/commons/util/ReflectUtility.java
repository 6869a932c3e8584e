/*
 * Reads and writes object properties by name through reflection: a lookup of declared fields
 * across the class hierarchy decides whether a name exists, and the matching public getter or
 * setter is then called. getProperty, setProperty and the two copy methods build on hasField, the
 * accessor-name helpers and invokeObjectMethod. Because invokeObjectMethod swallows reflection
 * failures and returns null, a missing accessor or a wrong value type shows up as a null or a
 * skipped assignment rather than an exception.
 */
package org.tl.commons.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReflectUtility {

	/**
	 * 根据属性名称和对象取得其值
	 * 
	 * @param obj
	 * @param fieldName
	 * @return
	 * @throws NoSuchFieldException 源对象中不存在此字段
	 */
	public static Object getProperty(Object obj, String fieldName) throws NoSuchFieldException {
		Class objC = obj.getClass();
		Field field = null;
		// 最多循环10次+本身（注意是10级父类，而不是到Object为止）
		for (int i = 0; i < 11; i++) {
			if (hasField(objC, fieldName)) {
				field = objC.getDeclaredField(fieldName);
				break;
			} else {
				objC = objC.getSuperclass();
			}
			if (objC == null) {// 防止最后Object=null;
				throw new NoSuchFieldException("Class:" + obj.getClass() + ", Field:" + fieldName);
			}
		}
		String methodName = getterMethodName(field.getName());
		Object property = invokeObjectMethod(obj, methodName);
		return property;
	}

	/**
	 * Recurses up the superclasses, with no depth limit, until one declares the field. It then
	 * calls the public setter whose single parameter type equals the field's declared type
	 * exactly. An unknown name does nothing, and a value of the wrong type is silently dropped.
	 */
	private static void setProperty(Class cls, Object obj, String fieldName, Object value) {
		Class objC = cls;
		if (hasField(objC, fieldName)) {
			try {
				Field field = objC.getDeclaredField(fieldName);
				String methodName = setterMethodName(field.getName());
				invokeObjectMethod(obj, methodName, new Class[] { field.getType() }, new Object[] { value });
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Class superC = objC.getSuperclass();
			if (superC != null) {
				setProperty(superC, obj, fieldName, value);
			}
		}
	}

	/**
	 * 根据属性名称和对象设置其值
	 * 
	 * @param obj
	 * @param fieldName
	 * @param value
	 */
	public static void setProperty(Object obj, String fieldName, Object value) {
		setProperty(obj.getClass(), obj, fieldName, value);
	}

	/**
	 * 根据类名、字段名称取得静态变量的值(公共变量)
	 * 
	 * @param className 类名
	 * @param fieldName 变量名称
	 * @return
	 * @throws Exception
	 */
	public Object getStaticProperty(String className, String fieldName) throws Exception {
		Class ownerClass = Class.forName(className);
		Field field = ownerClass.getDeclaredField(fieldName);
		Object property = field.get(ownerClass);
		return property;
	}

	/**
	 * 是否有变量
	 * 
	 * @param c
	 * @param fieldName
	 * @return
	 */
	public static boolean hasField(Class c, String fieldName) {
		Field[] field = c.getDeclaredFields();
		for (int i = 0; i < field.length; i++) {
			Field f = field[i];
			String name = f.getName();
			if (name.equals(fieldName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取变量类型
	 * 
	 * @param c
	 * @param fieldName
	 * @return
	 */
	public static Class getFieldClass(Class c, String fieldName) {
		Class cls = c;
		Field field;
		Class fieldClass = null;
		for (int i = 0; i < 11; i++) {
			try {
				field = cls.getDeclaredField(fieldName);
				fieldClass = field.getType();
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
				// 无此字段则不赋值
			}
			if (fieldClass != null) {
				break;
			}
			cls = cls.getSuperclass();
			if (cls == null || Object.class.equals(cls)) {
				break;
			}
		}
		return fieldClass;
	}

	/**
	 * 返回对象类中的变量
	 * 
	 * @param c
	 * @return
	 */
	public static List<String> getFieldNames(Class c) {
		Class cls = c;
		List<Field> l_Field = new ArrayList<Field>();
		for (int i = 0; i < 11; i++) {
			Field[] fields = cls.getDeclaredFields();
			Collections.addAll(l_Field, fields);
			cls = cls.getSuperclass();
			if (cls == null || Object.class.equals(cls)) {
				break;
			}
		}

		List<String> l_str = new ArrayList<String>();
		for (int i = 0; i < l_Field.size(); i++) {
			Field f = l_Field.get(i);
			String name = f.getName();
			name = name.substring(name.lastIndexOf('.') + 1);
			if (!l_str.contains(name)) {
				l_str.add(name);
			}
		}
		return l_str;
	}

	/**
	 * 根据传入的参数取得适合的构造器
	 * 
	 * @param className
	 * @param args 构造器参数(集合)
	 * @return
	 * @throws Exception
	 */
	public Object newInstance(String className, Object[] args) throws Exception {
		Class newoneClass = Class.forName(className);

		Class[] argsClass = null;
		if (args == null) {
			return newoneClass.newInstance();
		}
		argsClass = new Class[args.length];

		for (int i = 0, j = args.length; i < j; i++) {
			argsClass[i] = args[i].getClass();
		}

		Constructor cons = newoneClass.getConstructor(argsClass);
		return cons.newInstance(args);
	}

	/**
	 * 取数组对象的指定的下标值
	 * 
	 * @param array 数组对象
	 * @param index 下标值
	 * @return
	 */
	public Object getByArray(Object array, int index) {
		return Array.get(array, index);
	}

	/**
	 * 取得 getoo格式的方法名
	 * 
	 * @param attribute
	 * @return
	 */
	public static String getterMethodName(String attribute) {
		// Upper-cases only the first character, so id gives getId. An empty name throws
		// StringIndexOutOfBoundsException.
		String s = "get" + attribute.substring(0, 1).toUpperCase() + attribute.substring(1);
		return s;
	}

	/**
	 * 取得 setoo格式的方法名
	 * 
	 * @param attribute
	 * @return
	 */
	public static String setterMethodName(String attribute) {
		String s = "set" + attribute.substring(0, 1).toUpperCase() + attribute.substring(1);
		return s;
	}

	/**
	 * 取得指定对象方法的值(给定类中不存在次方法则返回空)
	 * 
	 * @param object
	 * @param methodName
	 * @return
	 */
	public static Object invokeObjectMethod(Object object, String methodName) {
		Object value = null;
		try {
			Method method = object.getClass().getMethod(methodName);
			value = method.invoke(object);
		} catch (Exception e) {

		}
		return value;
	}

	/**
	 * 设置指定对象方法的值
	 * 
	 * @param object
	 * @param methodName
	 * @return
	 */
	public static Object invokeObjectMethod(Object object, String methodName, Class[] parameterTypes, Object[] values) {
		Object value = null;
		try {
			Method method = object.getClass().getMethod(methodName, parameterTypes);
			value = method.invoke(object, values);
		} catch (Exception e) {

		}
		return value;
	}

	/**
	 * 将map按照key,value赋值给目标对象,只用于数据库字段属性，非pojo
	 * 
	 * @param to
	 * @param from
	 */
	public static void copyPropertiesToPOJOFromDB(Object to, Map<String, Object> from) {
		Set<String> keys = from.keySet();
		for (String key : keys) {
			Object value = from.get(key);
			String toProp = StringUtility.changeColumn4pojo(key);
			setProperty(to, toProp, value);
		}
	}

	/**
	 * 以orig为基础将其属性值复制给dest对象中名字相同的属性
	 * 
	 * @param dest 目的地
	 * @param orig 源
	 */
	public static void copyProperties(Object dest, Object orig) {
		// Names come from orig's class hierarchy. A source field without a public getter yields
		// null, which is still passed to dest's setter if dest has one. An exception for one name
		// is printed, and the loop continues with the next.
		List<String> names = ReflectUtility.getFieldNames(orig.getClass());
		for (String name : names) {
			try {
				Object value = getProperty(orig, name);
				setProperty(dest, name, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void main(String[] args){
		Map aa = new HashMap();
		System.out.println(aa instanceof Map);
	}

}
