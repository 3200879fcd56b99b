package com.pelmerio.script.library;

import com.pelmerio.commons.json.JsonArray;
import com.pelmerio.commons.json.JsonObject;
import com.pelmerio.commons.util.StringUtil;
import com.pelmerio.script.DSEnvironment;
import com.pelmerio.script.DSProgramRuntimeContext;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.builtin.BuiltinArrayPrototype;
import com.pelmerio.script.builtin.BuiltinObjectPrototype;
import com.pelmerio.script.builtin.Prototype;
import com.pelmerio.script.context.RuntimeContextUtil;
import com.pelmerio.script.rt.DSPrototype;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Basic library handling simple Java objects and builtin types.
 *
 */
public class BasicJavaLibrary extends AbstractLibrary {

	private DSEnvironment environment;
	private HashMap<String,Object> globalObjects;
	private HashMap<String,Class<?>> aliases;
	private HashMap<String,Prototype> builtinPrototypes;
	private HashMap<Class<?>,ScriptFunctionClosure> functionFactories;
	/**
	 * All three options default to on. Maps gate named access; lists and arrays gate indexed
	 * access.
	 */
	private boolean useMaps = true;
	private boolean useLists = true;
	private boolean useArrays = true;

	public BasicJavaLibrary(DSEnvironment environment) {
		this.environment = environment;

		this.globalObjects = new HashMap<String,Object>();

		this.aliases = new HashMap<String,Class<?>>();
		aliases.put("char",   char.class);
		aliases.put("byte",   byte.class);
		aliases.put("short",  short.class);
		aliases.put("int",    int.class);
		aliases.put("long",   long.class);
		aliases.put("float",  float.class);
		aliases.put("double", double.class);
		aliases.put("boolean",boolean.class);
		// 'Object' and 'Array' resolve to the JSON types, not java.lang.Object. These names are
		// also the keys of the builtin prototypes below.
		aliases.put("Object",  JsonObject.class);
		aliases.put("Array",   JsonArray.class);
	
		builtinPrototypes = new HashMap<String,Prototype>();
		builtinPrototypes.put("Object", BuiltinObjectPrototype.proto);
		builtinPrototypes.put("Array", BuiltinArrayPrototype.proto);

		functionFactories = new HashMap<Class<?>,ScriptFunctionClosure>();
		// Only Runnable has a closure factory, so wrapLamdba returns null for any other class.
		functionFactories.put(Runnable.class, new StdClosures(StdClosures.TYPE.RUNNABLE));
	}

	/**
	 * Check if the requested class can be handled by this library, otherwise let someone else
	 * handled the call.
	 * 
	 * @param c the class for the instance to be checked
	 * @return <code>true</code> if the library can handle this class
	 */
	public boolean acceptClass(Class<?> c) {
		// Returning false for a class makes every member accessor below report UNHANDLED or false
		// for its instances.
		return true;
	}
	
	/*
	 * Options
	 */
	public boolean isUseMaps() {
		return this.useMaps;
	}
	public void setUseMaps(boolean useMaps) {
		this.useMaps = useMaps;
	}
	public boolean isUseLists() {
		return this.useLists;
	}
	public void setUseLists(boolean useLists) {
		this.useLists = useLists;
	}
	public boolean isUseArrays() {
		return this.useArrays;
	}
	public void setUseArrays(boolean useArrays) {
		this.useArrays = useArrays;
	}
	
	/*
	 * Globals
	 */
	/**
	 * Get the globals defined in this library.
	 * @return a Map holding the global objects
	 */
	public Map<String,Object> getGlobalObjects() {
		// Returns the live map, so changes made through it are seen by getMember.
		return globalObjects;
	}
	/**
	 * Add a new global object.
	 *
	 * @param alias the name of the global object
	 * @param o the object to be added
	 */
	public void addGlobalObject(String alias, Object o) {
		globalObjects.put(alias, o);
	}

	/*
	 * Class aliases
	 */
	/**
	 * Get the classes and interfaces aliases defined in this library.
	 * @return a Map holding classes and interfaces aliases
	 */
	public Map<String,Class<?>> getAliases() {
		return aliases;
	}
	/**
	 * Add a new class (or interface) alias.
	 *
	 * @param alias a human-readable name for that type
	 * @param c the type to be added
	 */
	public void addClassAlias(String alias, Class<?> c) {
		aliases.put(alias, c);
	}

	/**
	 * Load a class given its name.
	 * <p>
	 * Class name can be fully qualified of a simple name. It a simple name is provided, the
	 * class will be either loaded from the preloaded class list (see {@link #addClassAlias(String, Class)}),
	 * or the import manager will be used to load it. 
	 * </p>
	 * 
	 * @param ctx the runtime context to be used for loading the class
	 * @param className the class name to be loaded
	 * @return the corresponding class
	 */
	public Class<?> loadClass(DSRuntimeContext ctx, String className) throws DSRuntimeException {
		// Check if it is one of the pre-loaded classes first
		Class<?> c = aliases.get(className);
		// Aliases are checked before the class loader, so an alias shadows a loadable class of the
		// same name.
		if(c!=null) {
			return c;
		}
		// First attempt to load it with the basic class loader
		c = tryLoadClass(className);
		// If that does not work, then, try using the imports
		if(c==null) {
			// If it is a simple class name, then try the alternate ways
			if(className.indexOf('.')<0) {
				// Get the program
				DSProgramRuntimeContext pctx = ctx.getProgramContext();
				// Get the imports
				Map<String,String> ci = pctx.getClassImports();
				// Explicit single-class imports are tried before package imports.
				if(ci!=null) {
					String cn = ci.get(className);
					if(StringUtil.isNotEmpty(cn)) {
						c = tryLoadClass(cn);
					}
				}
				// Get the package import
				Set<String> pi = pctx.getPackageImports();
				// The first package that yields a loadable class wins, in the set's iteration
				// order.
				if(c==null && pi!=null) {
					for(String p: pi) {
						String cn = p+'.'+className;
						c = tryLoadClass(cn);
						if(c!=null) {
							break;
						}
					}
				}
			}
		}
		// Null when every attempt failed. Names containing a dot never consult the imports.
		return c;
	}
	/**
	 * Try to load the class, or return <code>null<code> if it fails.
	 */
	private Class<?> tryLoadClass(String className) throws DSRuntimeException {
		// Any failure becomes null, so loadClass can try the next candidate.
		try {
			return environment.getClassLoader().loadClass(className);
		} catch(Exception e) {
			return null;
		}
	}

	/**
	 * Get a class, or an interface, by alias name.
	 * <p>
	 * Note that this is a different that {@link #loadClass(DSRuntimeContext, String)} which
	 * both look for a pre-defined class in the alias list, and use the class loader to load
	 * a new class.
	 * </p>
	 * <p>
	 * This method only checks in the pre-defined list, (that was setup in the constructor,
	 * or using {@link addClassAlias})
	 * </p>
	 * @param alias the name to look for
	 * @return a Class or <code>null<code> if the name does not match any known class or interface
	 */
	public Class<?> getClassFromAlias(String alias) {
		return aliases.get(alias);
	}

	@Override
	public final Object getMember(DSRuntimeContext ctx, Object instance, String member) throws DSRuntimeException {
		if(instance==null) {
			// With no instance, the member is a global name. containsKey lets a global bound to
			// null return null, instead of passing the name on to another library.
			if(globalObjects.containsKey(member)) {
				return globalObjects.get(member);
			}
			return DSEnvironment.UNHANDLED;
		} else {
			// Filter.
			Class<?> c = instance.getClass(); 
			if(!acceptClass(c)) {
				return DSEnvironment.UNHANDLED;
			}
			return _getMember(ctx, instance, c, member);
		}
	}

	/**
	 * Lookup order: map key, array length, JSON builtin prototype, then the instance's own
	 * prototype. The first hit wins.
	 */
	protected Object _getMember(DSRuntimeContext ctx, Object instance, Class<?> c, String member) throws DSRuntimeException {
		// Maps...
		if(useMaps && instance instanceof Map) {
			Map<?,?> map = (Map<?,?>)instance;
			// A key that is present wins even if its value is null, and it shadows any prototype
			// member of the same name.
			if(map.containsKey(member)) {
				return map.get(member);
			}
		}
		// Arrays use the length member
		if(c.isArray()) {
			// Served whether or not useArrays is set.
			if(member.equals("length")) {
				return Array.getLength(instance);
			}
		}
		// Builtin prototypes for arrays and objects
		if(instance instanceof JsonArray) {
    		Object m = BuiltinArrayPrototype.proto.getMember(ctx, instance, member);
    		if(m!=DSEnvironment.UNHANDLED) {
				return m;
    		}
		} else if(instance instanceof JsonObject) {
    		Object m = BuiltinObjectPrototype.proto.getMember(ctx, instance, member);
    		if(m!=DSEnvironment.UNHANDLED) {
				return m;
    		}
		}
		// Check if it is a Prototype
 		if(instance instanceof DSPrototype) {
			Prototype proto = ((DSPrototype)instance).getPrototype();
 			if(proto!=null) {
 	    		Object m = proto.getMember(ctx, instance, member);
 	    		if(m!=DSEnvironment.UNHANDLED) {
 					return m;
 	    		}
			}
		}

		return DSEnvironment.UNHANDLED;
	}

	@Override
	public final boolean putMember(DSRuntimeContext ctx, Object instance, String member, Object value) throws DSRuntimeException {
		if(instance==null) {
			return false;
		} else {
			// Filter.
			Class<?> c = instance.getClass(); 
			if(!acceptClass(c)) {
				return false;
			}
			return _putMember(ctx, instance, c, member, value);
		}
	}
	
	protected boolean _putMember(DSRuntimeContext ctx, Object instance, Class<?> c, String member, Object value) throws DSRuntimeException {
		// Maps accept any member name, new or existing; this method accepts no other named writes.
		if(useMaps && instance instanceof Map) {
			Map map = (Map)instance;
			map.put(member, value);
			return true;
		}
		if(!(member instanceof String)) {
			// Ignore for now
			return false;
		}
		return false;
	}

	@Override
	public final Object getMember(DSRuntimeContext ctx, Object instance, int index) throws DSRuntimeException {
		if(instance==null) {
			return DSEnvironment.UNHANDLED;
		} else {
			// Filter.
			Class<?> c = instance.getClass(); 
			if(!acceptClass(c)) {
				return DSEnvironment.UNHANDLED;
			}
			return _getMember(ctx, instance, c, index);
		}
	}

	protected Object _getMember(DSRuntimeContext ctx, Object instance, Class<?> c, int index) throws DSRuntimeException {
		if(instance==null) {
			return DSEnvironment.UNHANDLED;
		}
		if(useLists && instance instanceof List) {
			// No bounds check here; an out-of-range index throws from List.get or Array.get.
			return ((List<?>)instance).get(index);
		}
		if(useArrays && instance.getClass().isArray()) {
			return Array.get(instance, index);
		}
		return DSEnvironment.UNHANDLED;
	}

	@Override
	public final boolean putMember(DSRuntimeContext ctx, Object instance, int index, Object value) throws DSRuntimeException {
		if(instance==null) {
			return false;
		} else {
			// Filter.
			Class<?> c = instance.getClass(); 
			if(!acceptClass(c)) {
				return false;
			}
			return _putMember(ctx, instance, c, index, value);
		}
	}
	protected boolean _putMember(DSRuntimeContext ctx, Object instance, Class<?> c, int index, Object value) throws DSRuntimeException {
		if(useLists && instance instanceof List) {
			((List)instance).set(index, value);
			return true;
		}
		if(useArrays && instance.getClass().isArray()) {
			// Array elements are converted to the component type first. For example, a Double 3.0
			// stored in an int[] becomes 3. List elements are stored as given.
			Array.set(instance, index, convertObject(ctx, value, instance.getClass().getComponentType()));
			return true;
		}
		return false;
	}

	@Override
	public final Object constructObject(DSRuntimeContext ctx, String type, Object[] parameters) throws DSRuntimeException {
		// Check for the builtins first
		// Builtin names go to their prototype first. Normal class resolution runs only if the
		// prototype declines.
		Prototype p = builtinPrototypes.get(type);
		if(p!=null) {
			Object o = p.constructObject(ctx, parameters);
			if(o!=DSEnvironment.UNHANDLED) {
				return o;
			}
		}

		// Check if the class is provided by the context (if the name is not an FQCN)
		if(type.indexOf('.')<0) {
			// A simple name bound in the context to a Class is constructed directly. Other bound
			// values are ignored and the class loader is tried.
			Object memberValue = RuntimeContextUtil.getMember(ctx, null, type, true);
			if(memberValue!=null) {
				if(memberValue instanceof Class) {
					return _constructObject(ctx, (Class<?>)memberValue, parameters);
				}
			}
		}
		Class<?> c = loadClass(ctx,type);
		if(c!=null) {
			return _constructObject(ctx, c, parameters);
		}
		
		// UNHANDLED lets the next library in a composite try this type.
		return DSEnvironment.UNHANDLED;
	}

	protected Object _constructObject(DSRuntimeContext ctx, Class<?> c, Object[] parameters) throws DSRuntimeException {
		// Only the no-argument constructor is used; any arguments make this decline.
		if(parameters==null || parameters.length==0) {
			try {
				return c.newInstance();
			} catch (Exception e) {
				throw new DSRuntimeException(e,"Error while constructing object of class {0}",c.getName());
			}
		} else {
			// Not supported yet
			return DSEnvironment.UNHANDLED;
		}
	}

	@Override
	public final Object constructArray(DSRuntimeContext ctx, String type, int dimensions, int size) throws DSRuntimeException {
		// Check for the builtins
		Prototype p = builtinPrototypes.get(type);
		if(p!=null) {
			Object a = p.constructArray(ctx, dimensions,size);
			if(a!=DSEnvironment.UNHANDLED) {
				return a;
			}
		}
		
		Class<?> c = loadClass(ctx,type);
		if(c!=null) {
			return _constructArray(ctx, c, dimensions, size);
		}
		
		return DSEnvironment.UNHANDLED;
	}

	protected Object _constructArray(DSRuntimeContext ctx, Class<?> c, int dimensions, int size) throws DSRuntimeException {
		// Each dimension wraps the element class once. Type int with dimensions 1 and size 5 gives
		// an int[5][] whose rows are null; dimensions 0 gives int[5].
		if(dimensions>0) {
			for(int i=0; i<dimensions; i++) {
				c = getArrayClass(c);
			}
		}
		return Array.newInstance(c, size);
	}
	private Class<?> getArrayClass(Class<?> c) {
		// A zero-length instance yields the array class of c.
		return Array.newInstance(c, 0).getClass();
	}


	@Override
	public Object call(DSRuntimeContext ctx, Object instance, Object[] parameters) throws DSRuntimeException {
		return DSEnvironment.UNHANDLED;
	}

	@Override
	public ScriptFunctionClosure wrapLamdba(DSRuntimeContext context, Class<?> clazz) throws DSRuntimeException {
		// Exact class match only; a subinterface of Runnable gets null.
		return functionFactories.get(clazz);
	}


	/**
	 * Method which implement the cast or promote conversion.
	 * <p>
	 * Converting a Scriptlet value to a Java one is quite trivial as most of the scriptlet
	 * values use Java ones (numerals, IJsonObject...), but it is not necessarily 
	 * a good idea to do so as you cannot write:
	 * <code>Object o = 12;</code>
	 * You need to write: <code>Object o = int(12);</code>
	 * The sad part is that it refuses to do that if 12 has been decoded as a double ;(
	 * </p>
	 * <p>
	 * This method can be called for assignment or method execution.
	 * </p>
	 *  
	 * @param ctx the runtime context
	 * @param value the originating value
	 * @param targetClass a class we expect as result
	 * @return a new object being converted 
	 */
	public static final Object convertObject(DSRuntimeContext ctx, Object value, Class<?> targetClass) throws DSRuntimeException {
		// If the value is null or already of the right type, then it's ok...
		if(value!=null && targetClass!=value.getClass()) {
			// ... else, conversion may be required as Scriptlet uses non standard
			// numbers and Strings
			if(targetClass==String.class) {
				// Reached only for a non-null value whose class differs exactly from the target,
				// so a subclass value is still converted. A String target accepts any value
				// through toString.
				return value.toString();
			}
			// Check primitive numbers first
			else if(targetClass==int.class || targetClass==Integer.class) {
				if(value instanceof Number) {
					Number number = (Number)value;
					// Uses Java's primitive narrowing, which truncates toward zero: 3.9 becomes 3.
					return Integer.valueOf(number.intValue());
				}
			}
			else if(targetClass==double.class || targetClass==Double.class) {
				if(value instanceof Number) {
					Number number = (Number)value;
					return Double.valueOf(number.doubleValue());
				}
			}
			else if(targetClass==long.class || targetClass==Long.class) {
				if(value instanceof Number) {
					Number number = (Number)value;
					return Long.valueOf(number.longValue());
				}
			}
			else if(targetClass==byte.class || targetClass==Byte.class) {
				if(value instanceof Number) {
					Number number = (Number)value;
					// Narrowing wraps without error: 300 becomes 44.
					return Byte.valueOf(number.byteValue());
				}
			}
			else if(targetClass==short.class || targetClass==Short.class) {
				if(value instanceof Number) {
					Number number = (Number)value;
					return Short.valueOf(number.shortValue());
				}
			}
			else if(targetClass==float.class || targetClass==Float.class) {
				if(value instanceof Number) {
					Number number = (Number)value;
					return Float.valueOf(number.floatValue());
				}
			}
			else if(targetClass==char.class || targetClass==Character.class) {
				if(value instanceof Number) {
					Number number = (Number)value;
					// A number becomes the char with that code; 65 gives 'A'.
					return Character.valueOf((char)number.intValue());
				}
				else if(value instanceof String) {
					String s = (String)value;
					// Only the first character is kept. An empty string gives the char with code
					// 0.
					if(s.length()>=1) {
						return Character.valueOf(s.charAt(0));
					}
					return Character.valueOf((char)0);
				}
			}
			// Scriptlet use a mix double/integers for its number, and can fail
			// with BigDecimal ones as they only accept doubles.
			else if(targetClass==BigDecimal.class) {
				if(value instanceof Number) {
					Number number = (Number)value;
					// Goes through double, so a long beyond 2^53 loses its low digits.
					// BigDecimal.valueOf uses the double's string form, so 0.1 stays 0.1.
					return BigDecimal.valueOf(number.doubleValue());
				}
			}
			// Functions
			else if(value instanceof ScriptFunction) {
				ScriptFunction function = (ScriptFunction)value;
				// A function value is adapted to the target interface by a closure factory found
				// through the context, for example the Runnable one.
				ScriptFunctionClosure f = RuntimeContextUtil.wrapLamdba(ctx, targetClass);        			
				if(f==null) {
					throw new DSRuntimeException(null,"Cannot convert function {0} to an object of class {1}",function,targetClass);
				}
				try {
					return f.functionAsClosure(ctx,function);
				} catch(Throwable ex) {
					// Any failure inside the factory is rethrown as a DSRuntimeException.
					throw DSRuntimeException.asDSRuntimeException(ex);
				}
			}
			// Else: well, we tried ;)
		}
		// Values with no matching case, such as a String for an int target, are returned
		// unchanged.
		return value;
	}
	

}
