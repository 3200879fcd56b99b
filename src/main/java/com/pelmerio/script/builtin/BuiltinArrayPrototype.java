/*
 * Supplies the script-level Array behaviour for values backed by java.util.List. constructObject
 * builds a JsonArray, and getMember either answers "length" directly or looks the name up in a
 * fixed table of Method entries. A found entry is returned as a DSCallable closure bound to the
 * receiver, so the list is only read or changed when the script later calls it. Unknown names fall
 * through to Prototype.getMember. Each Method dispatches on its MethodId in one switch: pop, push,
 * reverse, shift, sort, splice and unshift change the receiver list in place, while concat and
 * slice build a new JsonArray.
 */
package com.pelmerio.script.builtin;

import com.pelmerio.commons.json.JsonArray;
import com.pelmerio.commons.util.QuickSort;
import com.pelmerio.script.DSRuntimeContext;
import com.pelmerio.script.DSRuntimeException;
import com.pelmerio.script.rt.DSCallable;
import com.pelmerio.script.rt.RuntimeUtil;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuiltinArrayPrototype extends Prototype {
  private enum MethodId {
    toString,             
    toLocaleString,              
    concat,              
    join,                
    pop,                 
    push,                
    reverse,             
    shift,               
    slice,               
    sort,                
    splice,              
    unshift
  }
  
  /**
   * Shared instance; each Method holds only its id, so one table serves every array.
   */
  public static BuiltinArrayPrototype proto = new BuiltinArrayPrototype();
  private Map<String,Method> methods = new HashMap<String, BuiltinArrayPrototype.Method>();
  
  public BuiltinArrayPrototype() {
    // No parent, so members not found here end as DSEnvironment.UNHANDLED through
    // Prototype.getMember.
    super(null);
    methods.put("toString", new Method(MethodId.toString));
    methods.put("toLocaleString", new Method(MethodId.toLocaleString));
    methods.put("concat", new Method(MethodId.concat));    
    methods.put("join", new Method(MethodId.join));              
    methods.put("pop", new Method(MethodId.pop));               
    methods.put("push", new Method(MethodId.push));              
    methods.put("reverse", new Method(MethodId.reverse));           
    methods.put("shift", new Method(MethodId.shift));             
    methods.put("slice", new Method(MethodId.slice));             
    methods.put("sort", new Method(MethodId.sort));              
    methods.put("splice", new Method(MethodId.splice));            
    methods.put("unshift", new Method(MethodId.unshift));            
  }

  @Override
  public Object constructObject(DSRuntimeContext context, Object[] parameters) throws DSRuntimeException {
    int count = parameters != null ? parameters.length : 0;
    JsonArray a = new JsonArray();
    
    // A single numeric argument is a length, not an element: new Array(3) yields [null,null,null],
    // while new Array("3") or new Array(1,2) copy the arguments as elements. A zero or negative
    // size yields an empty array, and a fraction is truncated by intValue.
    if(count==1 && parameters[0] instanceof Number) {
      int size = ((Number)parameters[0]).intValue();
      for(int i=0; i<size; i++) {
        a.add(null);
      }
      return a;
    }
    
    for(int i=0; i<count; i++) {
      a.add(parameters[i]);
    }
    return a;
  }

  @Override
  public Object constructArray(DSRuntimeContext context, int dimensions, int size) throws DSRuntimeException {
    // With no parent set, this ends as DSEnvironment.UNHANDLED.
    return super.constructArray(context, dimensions, size);
  }

  @Override
  public Object getMember(DSRuntimeContext ctx, final Object _this, String member) throws DSRuntimeException {
    // The length is read live from the list, so the receiver must be a List or the cast fails.
    if(member.equals("length")) {
      List<?> a = (List<?>)_this;
      return a.size();
    }
    final Method m = methods.get(member);
    if(m!=null) {
      // The closure captures the receiver, so a method fetched once, e.g. var f = a.push, keeps
      // acting on that same list.
      return new DSCallable() {
        @Override
        public Object call(DSRuntimeContext ctx, Object[] parameters) throws DSRuntimeException {
          return m.call(ctx, _this, parameters);
        }
      };
    }
    return super.getMember(ctx, _this, member);
  }

  private static final class Method {
    private MethodId methodId;
    
    private Method(MethodId methodId) {
      this.methodId = methodId;
    }
    
    public Object call(final DSRuntimeContext ctx, final Object obj, final Object[] args) throws DSRuntimeException {
      @SuppressWarnings("unchecked")
      List<Object> _this = (List<Object>)obj;
      // Taken before any change; push reads the size again for its result.
      int size = _this.size();
      
      int argsCount = args!=null ? args.length : 0;
      
      switch(methodId) {
        case toString:
        case toLocaleString: {
          StringBuilder b = new StringBuilder();
          b.append('[');
          // Null elements print as nothing, so [1,null,2] becomes "[1,,2]"; unlike join, the
          // result is wrapped in brackets.
          for(int i=0; i<size; i++) {
            if(i>0) {
              b.append(',');
            }
            Object v = _this.get(i);
            if(v!=null) {
              b.append(RuntimeUtil.toString(v));
            }
          }
          b.append(']');
          return b.toString();
        }

        case concat: {
          JsonArray newArray = new JsonArray();
          newArray.addAll(_this);
          
          for(int i=0;i<argsCount; i++) {
            Object a = args[i];
            // Lists and Java arrays are flattened one level into the result, and any other value,
            // null included, is appended as one element: [1].concat([2,3],4) gives [1,2,3,4].
            if(a instanceof List) {
              newArray.addAll((List<?>)a);
            }else {
              if( a!=null && a.getClass().isArray() ) {
                int l = Array.getLength(a);
                for(int j=0; j<l; j++) {
                  newArray.add(Array.get(a,j));
                }
              }else {
                newArray.add(a);
              }
            }
          }
          
          return newArray;
        }        
        
        case join: {
          String sep = ",";
          // A null separator keeps the default comma; any other value is used through its Java
          // toString.
          if(argsCount>0 && args[0]!=null) {
            sep = args[0].toString();
          }
          StringBuilder b = new StringBuilder();
          for(int i=0; i<size; i++) {
            if(i>0) {
              b.append(sep);
            }
            Object o = _this.get(i);
            if(o!=null) {
              b.append(RuntimeUtil.toString(o));
            }
          }
          return b.toString();
        }              

        case pop: {
          // An empty array returns null rather than throwing.
          if(size>0) {
            Object r = _this.get(size-1);
            _this.remove(size-1);
            return r;
          }
          return null;
        }        

        case push: {
          for(int i=0; i<argsCount; i++) {
            _this.add(args[i]);
          }
          // Returns the new length, not the list.
          return _this.size();
        }
          
        case reverse: {
          // Swaps pairs from both ends toward the middle; with an odd size the middle element
          // stays put.
          int m = size/2;
          for(int i=0; i<m; i++) {
            int vi = size-i-1;
            Object v0 = _this.get(i);
            Object v1 = _this.get(vi);
            
            _this.set(i, v1);
            _this.set(vi, v0);
          }
          return _this;
        }        

        case shift: {
          // Removing index 0 moves every remaining element down by one.
          if(size>0) {
            Object o = _this.get(0);
            _this.remove(0);
            return o;
          }
          return null;
        }                

        case slice: {
          // Determine from/to params
          int begin = (argsCount>=1) ? RuntimeUtil.asNumber(args[0]).intValue() : 0;
          // Negative indexes count from the end and clamp at 0, positive ones clamp at size: with
          // size 5, slice(-2) gives begin 3 and end 5, copying elements 3 and 4.
          if(begin<0) {
            begin = Math.max(size+begin,0);
          }else {
            begin = Math.min(begin, size);
          }

          // End is clamped the same way; if begin ends beyond end, as in slice(4,2), the copy loop
          // does not run and an empty array is returned.
          int end = (argsCount>=2) ? RuntimeUtil.asNumber(args[1]).intValue() : size;
          if(end<0) {
            end = Math.max(size+end,0);
          }else {
            end = Math.min(end,size);
          }
          
          // Copy entries
          JsonArray newArray = new JsonArray(Math.max(0,end-begin));
          for(int i=begin; i<end; i++) {
            newArray.add(_this.get(i));
          }
          return newArray;
        }      
        
        case sort: {
          // Any first argument that is not a DSCallable, null included, is rejected; with no
          // argument the elements are compared as strings.
          if(argsCount>0 && !(args[0] instanceof DSCallable) ) {
            throw new DSRuntimeException(null,"Array.Sort() parameter is not a callable function");
          }
          final DSCallable function = (argsCount>0 && (args[0] instanceof DSCallable)) ? (DSCallable) args[0] : null;
          try {
            // QuickSort drives the sort only through getCount, compare and exchange on indexes, so
            // the list is reordered in place by swaps.
            new QuickSort() {
              DSRuntimeException exception;
              Object[] cbArgs;
              public DSRuntimeException sortArray() {
                if(function!=null) {
                  // One two-element argument array is reused for every callback invocation.
                  cbArgs = new Object[2];
                }
                this.sort();
                return this.exception;
              }
              @Override
              public int getCount() {
                return size;
              }
              @Override
              public int compare(int idx1, int idx2) {
                if(exception!=null) {
                  return 0;
                }
                
                try {
                  if(function!=null) {
                    cbArgs[0] = _this.get(idx1);
                    cbArgs[1] = _this.get(idx2);
                    // The callback result is converted to a number and truncated, so a comparator
                    // returning 0.5 counts as equal.
                    Object r = function.call(ctx, cbArgs);
                    return RuntimeUtil.asNumber(r).intValue();
                  }else {
                    // String forms compare lexicographically, so 10 sorts before 9.
                    String val1 = RuntimeUtil.toString(_this.get(idx1));
                    String val2 = RuntimeUtil.toString(_this.get(idx2));
                    return val1.compareTo(val2);
                  }
                }catch(DSRuntimeException ex) {
                  // compare cannot throw the checked DSRuntimeException, so it is wrapped here and
                  // unwrapped in the catch below.
                  throw new RuntimeException(ex);
                }
              }
              @Override
              public void exchange(int idx1, int idx2) {
                if(exception!=null) {
                  return;
                }
                Object v = _this.get(idx1);
                _this.set(idx1, _this.get(idx2));
                _this.set(idx2, v);
              }
            }.sortArray();
            // The same list, now sorted, is returned.
            return _this;
          }catch(RuntimeException ex) {
            // Rethrows the script error wrapped in compare as its original type; any other error
            // is wrapped as it is.
            throw DSRuntimeException.asDSRuntimeException(ex.getCause() instanceof DSRuntimeException ? ex.getCause() : ex);
          }
        }
        
        // How it works:
        // start: The array index at which to start changing the array: If greater than the length of the array, actual starting index will be set to the length of the array. If negative, will begin that many elements from the end of the array (using this as an array-like object, if negative value is larger than the length of the array, actual starting index will be set to 0.
        // deleteCount: all array elements from start to start + deleteCount are removed
        // item1, item2, ...: The elements to add to the array, beginning at the start index position. If you don't specify any elements, splice() will only remove elements from the array.
        // Return an array containing the removed elements. If only one element is removed, an array of one element is returned
        
        case splice: {
          // Without a start argument nothing is removed and null is returned, not an empty array.
          if(argsCount<1) {
            return null;
          }
          
          int start = RuntimeUtil.asNumber(args[0]).intValue();
          // Start is clamped exactly as slice clamps begin.
          if(start<0) {
            start = Math.max(size+start,0);
          }else {
            start = Math.min(start, size);
          }
          // entries to delete from input array - per default all from start
          int delcnt = _this.size()-start; 
          // calculate outcoming entries count
          if (args.length >= 2) {
            // A negative count deletes nothing, and a larger count is capped at the elements left:
            // with size 5, splice(3,10) removes 2.
            int delprm=RuntimeUtil.asNumber(args[1]).intValue();
            if (delprm<0) delcnt=0;
            else delcnt= Math.min(delprm, delcnt);
          }
          
          // create output array with all deleted entries
          JsonArray newArray = new JsonArray(delcnt);
          // delete entries from array
          for(int i=0; i<delcnt; i++) {
            // Each removal at start pulls the next element into that position, so start stays
            // fixed while the removed values are collected in order.
            newArray.add(_this.get(start));
            _this.remove(start);
          }
  
          // insert new params
          int argCnt = args.length-2;
          // Arguments after the first two are inserted at start in their given order; with one or
          // two arguments argCnt is at most zero and nothing is inserted. E.g.
          // [1,2,3].splice(1,1,'a','b') leaves [1,'a','b',3] and returns [2].
          for(int i=0; i<argCnt; i++) {
            _this.add(start+i, args[i+2]);
          }
          
          // return deleted items
          return newArray;
        } // splice        
        
        case unshift: {
          // Inserting at index 0 from the last argument backwards keeps the given order:
          // [3].unshift(1,2) yields [1,2,3]. Unlike push, the list itself is returned, not its
          // length.
          for(int i=argsCount-1; i>=0; i--) {
            _this.add(0, args[i]);
          }
          return _this;
        }
        
        default: {
          break;
        }        
      }
      // Reached only through the default branch.
      return null;
    }    
    
  }
}
