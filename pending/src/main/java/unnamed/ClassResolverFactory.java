/*
 * Abstract factory with five hooks, each building a TypeDescription for a ValueType under a
 * settings object. Each hook also receives a ClassSelector that maps a class to another class.
 * createFourth additionally takes an existing description as its base, and createFirst accepts a
 * generic settings type.
 */
package unnamed;

public abstract class ClassResolverFactory {
   public ClassResolverFactory() {
   }

   public abstract TypeDescription createFirst(GenericSettings<?> config, ValueType type, ClassResolverFactory.ClassSelector selector);

   public abstract TypeDescription createSecond(ParseSettings config, ValueType type, ClassResolverFactory.ClassSelector selector);

   public abstract TypeDescription createThird(ParseSettings config, ValueType type, ClassResolverFactory.ClassSelector selector);

   public abstract TypeDescription createFourth(ParseSettings config, ValueType type, ClassResolverFactory.ClassSelector selector, TypeDescription base);

   public abstract TypeDescription createFifth(WriteSettings config, ValueType type, ClassResolverFactory.ClassSelector selector);

   /**
    * Maps one class to another, and implementations of the hooks decide how they use the result.
    */
   public interface ClassSelector {
      Class<?> select(Class<?> type);
   }
}
