package org.renmeto.bedrock.util;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类工具
 *
 */
public class ClassUtils {

    private static final Logger log = LoggerFactory.getLogger(ClassUtils.class);

    /**
     * Holds only static helpers, so the constructor is private to stop instances being made.
     */
    private ClassUtils() {
    }

    /**
     * Primitive type names exactly as written in source. isBaseClass matches them
     * case-sensitively, so "Integer" or "INT" is not a base type.
     */
    protected static final String[] BASE_TYPE = new String[]{ "byte", "short", "int", "long", "float", "double", "boolean", "char" };
    protected static final String[] PACK_TYPE = new String[]{ "Byte", "BitSieve", "Short", "Integer", "BigInteger", "Long", "Float", "Double", "BigDecimal", "Boolean", "Char" };

    /**
     * List类型
     */
    public static final String LIST_TYPE = "list";
    /**
     * Map类型
     */
    public static final String MAP_TYPE = "map";

    /**
     * These are the only keys getMethod accepts. Any other string there yields null rather than an
     * exception.
     */
    public static final String GET_METHOD_TYPE = "get";
    public static final String SET_METHOD_TYPE = "set";

    /**
     * 判断输入的类型是否为基础类型
     *
     * @param fieldType 入参参数类型
     * @return boolean 返回是否为基础类型
     */
    public static boolean isBaseClass(String fieldType) {
        // A null fieldType returns false, since String.equals(null) is false.
        for (String baseType : BASE_TYPE) {
            if (baseType.equals(fieldType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否为枚举类的Class
     *
     * @param obj obj对象
     * @return boolean 返回是否为枚举对象Class
     */
    public static boolean isEnumClass(Object obj) {
        if (obj == null) {
            return false;
        }

        // An enum constant is not a Class, so it gives false here; only the enum type itself
        // returns true.
        if (!(obj instanceof Class)) {
            return false;
        }

        Class<?> clazz = (Class<?>)obj;

        return clazz.isEnum();
    }

    /**
     * 判断对象是否是原生类型，只要是{@link Comparable}对象的子类就是原生类型
     *
     * @param obj 对象
     * @return 返回是否为原生类
     */
    public static boolean nativeClass(Object obj) {
        if (obj == null) {
            return false;
        }
        // String, the number wrappers, BigDecimal, Date and every enum constant implement
        // Comparable, so they count as native. CopyUtil uses the same test to copy such values by
        // reference instead of recursing into them.
        return obj instanceof Comparable;
    }

    /**
     * 根据类的名字new一个类
     *
     * @param clsTypeName 类的名称
     * @return java.lang.Class<?>
     * @throws ClassNotFoundException 入参type name 为不存在的名称时抛出
     */
    public static Class<?> newClass(String clsTypeName) throws ClassNotFoundException {
        // Expects a binary name such as "java.util.ArrayList", with "Outer$Inner" for nested
        // classes. Class.forName also runs the class's static initializers.
        return Class.forName(clsTypeName);
    }

    /**
     * 根据类的名字，获取list或者map哪个版本new一个类
     *
     * @param clsTypeName 类的名称
     * @param listOrMap   类型list,map
     * @return java.lang.Class<?>
     * @throws ClassNotFoundException 入参type name 为不存在的名称时抛出
     */
    public static Class<?> newClass(String clsTypeName, String listOrMap) throws ClassNotFoundException {
        // For "list" or "map" the element class is loaded, not the container. For example,
        // "java.util.List<java.lang.String>" loads java.lang.String.
        Class<?> fieldClass;
        //判断如何选择
        if (LIST_TYPE.equals(listOrMap) || MAP_TYPE.equals(listOrMap)) {
            // Takes everything after the first '<' up to, but not including, the last character.
            // The name must therefore end with '>' and hold fully qualified type arguments; for a
            // map the value type after the first ',' is loaded. Without a '<' the start index
            // becomes 0 and only the last character is dropped.
            String subFieldTypeName = clsTypeName.substring(clsTypeName.indexOf("<") + 1, clsTypeName.length() - 1);
            if (MAP_TYPE.equals(listOrMap)) {
                subFieldTypeName = subFieldTypeName.substring(subFieldTypeName.indexOf(",") + 1).trim();
            }
            //直接用子类，而不用list或者map
            fieldClass = newClass(subFieldTypeName);
        } else {
            fieldClass = newClass(clsTypeName);
        }
        return fieldClass;
    }

    /**
     * 根据{@code cls}获取父类
     *
     * @param cls 类
     * @return java.lang.Class<?> 父类返回 为{@code null}则表示无父类
     */
    public static Class<?> newSuperClass(Class<?> cls) {
        Aver.notNull(cls, "cls can not be null");
        // getSuperclass gives null for Object, interfaces, primitives and void.
        return cls.getSuperclass();
    }

    /**
     * 根据{@code cls}获取所有父类（存在多层继承时返回多层）
     *
     * @param cls 类
     * @return java.lang.Class<?>
     */
    public static Class<?>[] newSupersClass(Class<?> cls) {
        // Returns the ancestors from the direct superclass upward, nearest first, with Object left
        // out. For C extends B extends A this is [B, A]. A class directly under Object, or Object
        // itself, gives an empty array.
        Aver.notNull(cls, "cls can not be null");
        Class<?>[] supersClass;
        //检查是否继续存在
        boolean existSuper = true;
        //下标
        int classIndex = 0;
        //首次继承类
        Class<?> aClass = newSuperClass(cls);
        if (null == aClass) {
            classIndex--;
            existSuper = false;
        }
        //最近继承类
        Class<?> firstSuperClass = aClass;
        // The first walk only counts levels, and the array is filled in a second walk once its
        // size is known. The index goes up once per step and back down when a step hits null. For
        // C it ends at 2: B, A and Object, minus Object.
        while (existSuper) {
            classIndex++;
            aClass = newSuperClass(aClass);
            if (aClass == null) {
                classIndex--;
                existSuper = false;
            }
        }
        if (classIndex > 0 && firstSuperClass != null) {
            supersClass = new Class<?>[classIndex];
            supersClass[0] = firstSuperClass;
            aClass = firstSuperClass;
            for (int i = 1; i < classIndex; i++) {
                aClass = newSuperClass(aClass);
                if (aClass == null) {
                    break;
                }
                supersClass[i] = aClass;
            }
        } else {
            supersClass = new Class<?>[0];
        }
        return supersClass;
    }

    /**
     * 根据obj对象获取父类
     *
     * @param obj obj
     * @return java.lang.Class<?> 父类返回 为{@code null}则表示无父类
     */
    public static Class<?> newSuperClass(Object obj) {
        // Uses the runtime class of obj. Overloads are chosen at compile time: a Class argument
        // goes to newSuperClass(Class), and a String-typed argument goes to newSuperClass(String),
        // which loads a class by that name.
        return obj.getClass().getSuperclass();
    }

    /**
     * 根据类名称获取父类
     *
     * @param clsTypeName 类型名称
     * @return java.lang.Class<?>
     * @throws ClassNotFoundException 当类型中不存在该类型名称抛出
     */
    public static Class<?> newSuperClass(String clsTypeName) throws ClassNotFoundException {
        return newClass(clsTypeName).getSuperclass();
    }

    /**
     * 获取cls类下所有变量，私有变量（private或protected）需自行获取的get/set方法作为读写方式，使用form获取
     *
     * @param cls 类Class
     * @return java.lang.reflect.Field[]
     */
    public static Field[] getDeclaredFields(Class<?> cls) {
        // Includes private fields but not inherited ones. The JDK guarantees no order for the
        // array.
        return cls.getDeclaredFields();
    }

    /**
     * 获取类的信息 通过class的getDeclaredFields进行
     *
     * @param clsTypeName 类型名称
     * @return java.lang.reflect.Field[] 获取class的所有变量
     * @throws ClassNotFoundException 当类型中不存在该类型名称抛出
     */
    public static Field[] getDeclaredFields(String clsTypeName) throws ClassNotFoundException {
        Class<?> cls = newClass(clsTypeName);
        return cls.getDeclaredFields();
    }

    /**
     * 获取继承cls的父类和所有父类上（如果存在多层继承）的变量集合
     *
     * @param cls 类
     * @return java.lang.reflect.Field[]
     */
    public static Field[] getSuperDeclaredFields(Class<?> cls) {
        // cls must have a superclass. For Object or an interface, superCls is null and the next
        // line throws NullPointerException.
        Class<?> superCls = newSuperClass(cls);
        Field[] superFields = superCls.getDeclaredFields();
        //获取所有父类
        Class<?>[] supersCls = newSupersClass(superCls);
        // The result lists the direct superclass's fields first, then each farther ancestor's,
        // nearest first; Object's are never included. For C extends B extends A it is B's fields
        // followed by A's.
        if (BaseUtils.isNotEmpty(supersCls) && supersCls.length > 0) {
            int superFieldsSize = 0;
            List<Field[]> superFieldsList = new ArrayList<>();
            superFieldsList.add(superFields);
            for (Class<?> supersCl : supersCls) {
                superCls = supersCl;
                superFields = superCls.getDeclaredFields();
                superFieldsList.add(superFields);
            }
            for (Field[] fields : superFieldsList) {
                //累加长度
                superFieldsSize += fields.length;
            }
            //创建一个新的
            superFields = new Field[superFieldsSize];
            int index = 0;
            for (Field[] fields : superFieldsList) {
                // Each array is copied at a running offset into the array sized to the summed
                // lengths, so together they fill it exactly.
                System.arraycopy(fields, 0, superFields, index, fields.length);
                index += fields.length;
            }
        }

        return superFields;
    }

    /**
     * 获取一个类的直接父类的变量
     *
     * @param clsTypeName 类型名称
     * @return java.lang.reflect.Field[] 父类的变量
     * @throws ClassNotFoundException 当类型中不存在该类型名称抛出
     */
    public static Field[] getSuperDeclaredFields(String clsTypeName) throws ClassNotFoundException {
        Class<?> cls = newSuperClass(clsTypeName);
        return cls.getDeclaredFields();
    }

    /**
     * 获取当前cls下的变量和所有父类的变量集合
     *
     * @param cls 类
     * @return java.lang.reflect.Field[]
     */
    public static Field[] getAllDeclaredFields(Class<?> cls) {
        // Own fields come first, then inherited ones. A field that shadows a superclass field of
        // the same name appears twice.
        Field[] thisFields = getDeclaredFields(cls);
        Field[] superFields = getSuperDeclaredFields(cls);
        int thisFieldsLen = thisFields.length;
        int superFieldsLen = superFields.length;
        int fieldsLen = thisFieldsLen + superFieldsLen;
        Field[] fields = new Field[fieldsLen];
        for (int i = 0; i < fieldsLen; i++) {
            if (i < thisFieldsLen) {
                fields[i] = thisFields[i];
            } else {
                fields[i] = superFields[i - thisFieldsLen];
            }
        }
        return fields;
    }

    /**
     * 获取一个类及其父类的变量
     *
     * @param clsTypeName 类型名称
     * @return java.lang.reflect.Field[] 该类的变量（包括父类存在的变量）
     * @throws ClassNotFoundException 当类型中不存在该类型名称抛出
     */
    public static Field[] getAllDeclaredFields(String clsTypeName) throws ClassNotFoundException {
        Class<?> cls = newClass(clsTypeName);
        return getAllDeclaredFields(cls);
    }

    /**
     * 清除{@link Field}中没有对应{@code cls}的get、set方法的字段
     *
     * @param fields 字段数组
     * @param cls    类Class
     * @return java.lang.reflect.Field[] 过滤后的结果
     */
    public static Field[] roverMethodNotFoundDeclaredFields(Field[] fields, Class<?> cls) {
        // Keeps only fields for which a PropertyDescriptor can be built on cls. That constructor
        // needs both a getter and a setter, so a field with only a getter is dropped too. Each
        // dropped field is logged at info.
        List<Field> fieldList = new ArrayList<>();
        String fieldName;
        for (Field field : fields) {
            fieldName = field.getName();
            try {
                //获取读方法，查看是否存在，如果不存在则抛出异常
                ClassUtils.getReadMethod(fieldName, cls);
                fieldList.add(field);
            } catch (IntrospectionException e) {
                log.info(e.getMessage(), e);
            }
        }
        return fieldList.toArray(new Field[0]);

    }

    /**
     * 无参数调用class对象的newInstance()，失败时返回null
     *
     * @param cls
     * @return java.lang.Object
     */
    public static Object newInstance(Class<?> cls) {
        Object obj = null;
        try {
            // Class.newInstance passes any exception thrown by the constructor through unchecked,
            // so only the two caught types turn into a null result.
            obj = cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            log.error(e.getLocalizedMessage(), e);
        }
        return obj;
    }

    /**
     * 根据类的名字创建实例对象
     * 通过Class#newInstance()的方式创建一个实例对象
     *
     * @param clsTypeName 类型名称
     * @return java.lang.Object
     * @throws ClassNotFoundException    当类型中不存在该类型名称抛出
     * @throws InstantiationException    创建对象实例失败
     * @throws IllegalAccessException    安全检查非法访问异常
     */
    public static Object newInstance(String clsTypeName) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        Class<?> fieldClass = newClass(clsTypeName);
        return fieldClass.newInstance();
    }

    /**
     * 根据类的名字 创建实例对象
     *
     * @param clsTypeName 类型名称
     * @param listOrMap   类型list,map
     * @return java.lang.Object
     * @throws ClassNotFoundException 当类型中不存在该类型名称抛出
     * @throws InstantiationException 创建对象实例失败
     * @throws IllegalAccessException 安全检查非法访问异常
     */
    public static Object newInstance(String clsTypeName, String listOrMap) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        // With listOrMap "list" or "map" this instantiates the element class, not a collection.
        Class<?> fieldClass = newClass(clsTypeName, listOrMap);
        return fieldClass.newInstance();
    }

    /**
     * 根据内省原理获取一个方法的读方法（属性与方法的关系等）
     *
     * @param fieldName 字段名称
     * @param cls       类
     * @return java.lang.reflect.Method
     * @throws IntrospectionException
     */
    public static Method getReadMethod(String fieldName, Class<?> cls) throws IntrospectionException {
        // This PropertyDescriptor constructor throws IntrospectionException unless the class has
        // both a reader (getX, or isX for boolean) and a setter for the name.
        PropertyDescriptor pd = new PropertyDescriptor(fieldName, cls);
        return pd.getReadMethod();
    }

    /**
     * 根据内省原理获取一个方法的写方法（属性与方法的关系等）
     *
     * @param fieldName 字段名称
     * @param cls       类
     * @return java.lang.reflect.Method
     */
    public static Method getWriteMethod(String fieldName, Class<?> cls) throws IntrospectionException {
        PropertyDescriptor pd = new PropertyDescriptor(fieldName, cls);
        return pd.getWriteMethod();
    }

    /**
     * 读取对象的属性值，读取失败时返回null
     *
     * @param t
     * @param fieldName
     * @param <T>
     * @return java.lang.Object
     */
    public static <T> Object getProperty(T t, String fieldName) {
        // A null result covers both a missing property and a property whose value is null, and
        // callers cannot tell them apart. An exception thrown inside the getter also ends as null.
        Class<?> aClass = t.getClass();
        try {
            Method readMethod = ClassUtils.getReadMethod(fieldName, aClass);
            return readMethod.invoke(t);
        } catch (IntrospectionException | InvocationTargetException | IllegalAccessException e) {
            log.info("读取属性失败：", e);
            return null;
        }
    }

    /**
     * 写入对象的属性值
     *
     * @param t
     * @param fieldName
     * @param fieldValue
     * @param <T>
     * @return java.lang.Boolean 是否写入成功
     */
    public static <T> Boolean setProperty(T t, String fieldName, Object fieldValue) {
        Class<?> aClass = t.getClass();
        try {
            Method writeMethod = ClassUtils.getWriteMethod(fieldName, aClass);
            // An IllegalArgumentException from invoke, such as one caused by a value of the wrong
            // type, is not caught here and reaches the caller.
            writeMethod.invoke(t, fieldValue);
            return true;
        } catch (IntrospectionException | InvocationTargetException | IllegalAccessException e) {
            log.info("写入属性失败：", e);
            return false;
        }
    }

    /**
     * 根据get、set类型以及{@code cls}和字段名称，获取对应的方法
     *
     * @param fieldName  字段名
     * @param methodType get或者set
     * @param cls        类
     * @return java.lang.reflect.Method
     * @throws IntrospectionException
     */
    public static Method getMethod(String fieldName, String methodType, Class<?> cls) throws IntrospectionException {
        Method method = null;
        // Any methodType other than "get" or "set", including null, returns null.
        if (GET_METHOD_TYPE.equals(methodType)) {
            method = getReadMethod(fieldName, cls);
        } else if (SET_METHOD_TYPE.equals(methodType)) {
            method = getWriteMethod(fieldName, cls);
        }
        return method;
    }

    /**
     * name分隔符首字母大写
     * 递归调用直到所有的_都被取消
     * 如 : a_c -> aC, a_c_b -> aCB
     *
     * @param fieldName 字段名称
     * @return java.lang.String 返回首字母大写的属性
     */
    public static String strSeparatorFirstCapitalize(String fieldName) {
        // Worked example: "a_c_b" first replaces "_c_b" with "C_b", giving "aC_b", and the
        // recursive call turns that into "aCB". A leading underscore capitalizes the first word,
        // so "_abc" gives "Abc".
        if (fieldName.contains("_")) {
            //获取要被转换的固定部分字符
            int indexOf = fieldName.indexOf("_");
            int length = fieldName.length();
            // When the first underscore is the last character, there is nothing after it to
            // capitalize, so the underscores are simply removed: "ab_" gives "ab".
            if (indexOf >= length - 1) {
                return fieldName.replace("_", "");
            }
            String strReplace = fieldName.substring(indexOf);
            String substring = fieldName.substring(indexOf + 1);
            //替换后的值
            String firstCapitalize = strFirstCapitalize(substring);
            fieldName = fieldName.replaceAll(strReplace, firstCapitalize);
            //查询还有没有其他的
            fieldName = strSeparatorFirstCapitalize(fieldName);
        }
        return fieldName;
    }

    /**
     * 首字母大写
     *
     * @param fieldName 字段名称
     * @return java.lang.String 首字母大写后的属性
     */
    public static String strFirstCapitalize(String fieldName) {
        //首字母大写 如：ageu -> Ageu
        if (BaseUtils.isNotEmpty(fieldName)) {
            //获取小写字母的ascii
            byte[] items = fieldName.getBytes();
            //只转换小写字母
            if (items[0] >= 'a' && items[0] <= 'z') {
                // Only an ASCII a to z first byte is changed. Subtracting 'a' and adding 'A'
                // shifts it down by 32, so 'a' (97) becomes 'A' (65). Any other first byte is left
                // as it is.
                items[0] = (byte) (items[0] - 'a' + 'A'); //小写字母 - a + A
            }
            return new String(items);
        }
        return fieldName;
    }

    /**
     * 获取类型的属性（不包括父类属性）
     *
     * @param clz clz
     * @param <O> 结果集
     * @return java.lang.reflect.Field[]
     */
    public static <O> Field[] fetchFields(Class<O> clz) {
        // The map is keyed by property name, so the result has no duplicates and, coming from a
        // HashMap, no defined order. Fields lacking a getter or setter are left out.
        Map<String, Field> fieldMap = new HashMap<>();
        Field[] fields = clz.getDeclaredFields();
        fetchAllFields(fields, clz, fieldMap);
        return fieldMap.values().toArray(new Field[0]);
    }

    /**
     * 判断类是否存在父类，以及存在几层继承关系
     *
     * @param clz 类
     * @return int 父类几层继承关系
     */
    public static int superSize(Class<?> clz) {
        // Counts ancestors up to the class named "Object". C extends B extends A gives 2; a class
        // directly under Object, an interface, or Object itself gives 0.
        int superSize = 0;
        Class<?> superclass = clz.getSuperclass();
        //不能直接"Object" == pclz.getSimpleName()
        if (BaseUtils.isNotNull(superclass) && !"Object".equals(superclass.getSimpleName())) {
            superSize++;
            superSize += superSize(superclass);
        }
        return superSize;
    }

    /**
     * 获取所有字段并封装为fieldMap
     * 该方法会检测字段是否存在get和set方法，不存在时方法内抛出异常，不会将其加入到fieldMap
     *
     * @param fields   字段数组
     * @param clz      类
     * @param fieldMap 结果集
     */
    public static void fetchAllFields(Field[] fields, Class<?> clz, Map<String, Field> fieldMap) {
        // A field that fails introspection is logged and skipped, and the remaining fields are
        // still processed.
        for (Field field : fields) {
            try {
                fetchField(field, clz, fieldMap);
            } catch (IntrospectionException e) {
                log.info(e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * 获取字段并放入map
     */
    public static void fetchField(Field field, Class<?> clz, Map<String, Field> fieldMap) throws IntrospectionException {
        //布尔类型将property属性处理
        String fieldName = handleBooleanType(field);
        //校验get、set方法是否存在，不存在时抛出异常
        new PropertyDescriptor(fieldName, clz);
        // An existing entry with the same property name is replaced, so the last field put wins.
        fieldMap.put(fieldName, field);
    }

    /**
     * 处理boolean类型的字段
     *
     * @param field 字段
     * @return java.lang.String 如果是boolean类型（可能是isxxx这样的名称），去掉该is，否则返回字段名称
     */
    public static String handleBooleanType(Field field) {
        String fieldName = field.getName();
        List<String> bool = Arrays.asList("boolean", "Boolean");
        //将is开头的字段去掉
        if (bool.contains(field.getType().getSimpleName())) {
            // Strips a leading "is" followed by a capital from boolean and Boolean fields, so
            // "isActive" becomes "Active" while "issued" stays. PropertyDescriptor capitalizes the
            // name anyway and then looks for isActive or getActive, and setActive. The returned
            // name can therefore differ from field.getName().
            boolean isPrefix = fieldName.length() > 2 && fieldName.startsWith("is") && Character.isUpperCase(fieldName.charAt(2));
            fieldName = isPrefix ? fieldName.substring(2) : fieldName;
        }
        return fieldName;
    }

    /**
     * 获取全部字段，包括父类的所有字段
     * 该方法会检测字段是否存在get和set方法，不存在时方法内抛出异常，不会将其加入到fieldMap
     *
     * @param clz
     * @param <O>
     * @return java.lang.reflect.Field[]
     */
    public static <O> Field[] fetchAllFields(Class<O> clz) {
        Map<String, Field> fieldMap = new HashMap<>();
        Field[] fields = clz.getDeclaredFields();
        fetchAllFields(fields, clz, fieldMap);
        // Superclasses are walked after the class itself. When a subclass field and a superclass
        // field map to the same property name, the superclass field is the one left in the result.
        int superSize = superSize(clz);
        if (superSize > 0) {
            Class<?> superClz = clz;
            for (int i = 0; i < superSize; i++) {
                superClz = superClz.getSuperclass();
                // Each ancestor's fields are checked against that ancestor, so accessors declared
                // only in a subclass do not count for them.
                fetchAllFields(superClz.getDeclaredFields(), superClz, fieldMap);
            }
        }
        return fieldMap.values().toArray(new Field[0]);
    }

    /**
     * 获取两个类的共同属性
     *
     * @param clz1     类1
     * @param clz2     类2
     * @param typeSame 是否判断两个属性类型相同
     * @return java.lang.reflect.Field[]
     */
    public static Field[] commonFields(Class<?> clz1, Class<?> clz2, boolean typeSame) {
        Field[] fields1 = ClassUtils.fetchFields(clz1);
        Field[] fields2 = ClassUtils.fetchFields(clz2);
        return sieveRepeatsFields(fields1, fields2, typeSame);
    }

    /**
     * 获取两个类（包括父类）的共同属性
     *
     * @param clz1     类1
     * @param clz2     类2
     * @param typeSame 是否判断两个属性类型相同
     * @return java.lang.reflect.Field[]
     */
    public static Field[] allCommonFields(Class<?> clz1, Class<?> clz2, boolean typeSame) {
        Field[] fields1 = ClassUtils.fetchAllFields(clz1);
        Field[] fields2 = ClassUtils.fetchAllFields(clz2);
        return sieveRepeatsFields(fields1, fields2, typeSame);

    }

    /**
     * 筛选重复的{@code fields1}和{@code fields2}的变量
     *
     * @param fields1  变量数组1
     * @param fields2  变量数组2
     * @param typeSame 是否判断两个属性类型相同
     * @return java.lang.reflect.Field[] 共同的元素
     */
    public static Field[] sieveRepeatsFields(Field[] fields1, Field[] fields2, boolean typeSame) {
        // Every pair is compared, which takes n × m steps. The returned Field objects come from
        // fields2.
        List<Field> fields = new ArrayList<>();
        String fieldName1;
        String fieldName2;
        String fieldType1;
        String fieldType2;
        for (Field field1 : fields1) {
            fieldName1 = field1.getName();
            // getType is erased, so with typeSame set, List<String> and List<Integer> still match
            // as "java.util.List".
            fieldType1 = field1.getType().getTypeName();
            for (Field field2 : fields2) {
                fieldName2 = field2.getName();
                fieldType2 = field2.getType().getTypeName();
                if (fieldName1.equals(fieldName2)) {
                    if (typeSame) {
                        if (fieldType1.equals(fieldType2)) {
                            fields.add(field2);
                        }
                    } else {
                        fields.add(field2);
                    }
                }
            }
        }
        return fields.toArray(new Field[0]);
    }

    /**
     * 判断对象是否存在某个属性，并且该属性是否有值
     *
     * @param target    对象
     * @param fieldName 属性名
     * @return boolean
     */
    public static boolean hasPropertyValue(Object target, String fieldName) {
        if (target == null || fieldName == null || fieldName.isEmpty()) {
            // Handle null or empty cases
            return false;
        }

        // getProperty already turns reflection failures into null, so false means either there is
        // no readable property or its value is null.
        try {
            Object value = getProperty(target, fieldName);
            // Property exists and has a value
            return value != null;
        } catch (Exception e) {
            // Handle other exceptions
            return false;
        }
    }

    /**
     * 判断 Class<?> 对象是否为基本类型对象、基本类型封装类对象
     *
     * @param clazz 对象Class
     * @return boolean true代表为基本类型对象或者基本类型封装类对象，false代表不是
     */
    public static boolean isPrimitiveOrWrapper(Class<?> clazz) {
        // Class.isPrimitive is also true for void.class.
        return clazz.isPrimitive() || isWrapperType(clazz);
    }

    /**
     * 判断 Class<?> 对象是否为基本类型封装类对象
     *
     * @param clazz 对象Class
     * @return boolean true代表为基本类型封装类对象
     */
    public static boolean isWrapperType(Class<?> clazz) {
        // Only the eight primitive wrappers match; Void, BigDecimal, BigInteger and String do not.
        return clazz == Boolean.class ||
                clazz == Character.class ||
                clazz == Byte.class ||
                clazz == Short.class ||
                clazz == Integer.class ||
                clazz == Long.class ||
                clazz == Float.class ||
                clazz == Double.class;
    }

    /**
     * 判断 Class<?> 对象是否为java.lang包下的对象
     *
     * @param clazz 对象Class
     * @return boolean true代表是java.lang包下的对象
     */
    public static boolean isJavaLangType(Class<?> clazz) {
        // 检查类的全限定名是否以 "java.lang" 开头
        return clazz.getName().startsWith("java.lang");
    }
}
