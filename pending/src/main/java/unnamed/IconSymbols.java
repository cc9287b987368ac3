/*
 * Holds one public, ordered table of Emoji values built through Emoji's two static factories. The
 * table is filled once, when the class is initialized, and nothing else in the class reads or
 * changes it.
 */
package unnamed;

import static unnamed.Emoji.fromChar;
import static unnamed.Emoji.fromCodePoint;

/**
 * Exists only to hold the ICONS table and has no instance state or methods of its own.
 */
public class IconSymbols {

   /**
    * A value written as a char literal goes through fromChar, because it fits in one UTF-16 unit.
    * A value above U+FFFF, such as 0x1F4F1, goes through fromCodePoint, because a Java char cannot
    * hold it and it would need a surrogate pair. Each factory call runs during static
    * initialization in the order written, so the first touch of ICONS triggers all of them. An
    * exception thrown by any call would surface as ExceptionInInitializerError. An entry's index
    * is set by its place in this literal, so inserting or removing one shifts every later entry.
    */
   public static final Emoji[] ICONS = {
         fromChar('\u231A'), fromCodePoint(0x1F4F1), fromCodePoint(0x1F4F2), fromCodePoint(0x1F4BB),
         fromChar('\u2328'), fromCodePoint(0x1F5A5), fromCodePoint(0x1F5A8), fromCodePoint(0x1F5B1),
         fromCodePoint(0x1F5B2), fromCodePoint(0x1F579), fromCodePoint(0x1F5DC), fromCodePoint(0x1F4BD),
         fromCodePoint(0x1F4BE), fromCodePoint(0x1F4BF), fromCodePoint(0x1F4C0), fromCodePoint(0x1F4FC),
         fromCodePoint(0x1F4F7), fromCodePoint(0x1F4F8), fromCodePoint(0x1F4F9), fromCodePoint(0x1F3A5),
         fromCodePoint(0x1F4FD), fromCodePoint(0x1F39E), fromCodePoint(0x1F4DE), fromChar('\u260E'),
         fromCodePoint(0x1F4DF), fromCodePoint(0x1F4E0), fromCodePoint(0x1F4FA), fromCodePoint(0x1F4FB),
         fromCodePoint(0x1F399), fromCodePoint(0x1F39A), fromCodePoint(0x1F39B), fromChar('\u23F1'),
         fromChar('\u23F2'), fromChar('\u23F0'), fromCodePoint(0x1F570), fromChar('\u23F3'),
         fromChar('\u231B'), fromCodePoint(0x1F4E1), fromCodePoint(0x1F50B), fromCodePoint(0x1F50C),
         fromCodePoint(0x1F4A1), fromCodePoint(0x1F526), fromCodePoint(0x1F56F), fromCodePoint(0x1F5D1),
         fromCodePoint(0x1F6E2), fromCodePoint(0x1F4B8), fromCodePoint(0x1F4B5), fromCodePoint(0x1F4B4),
         fromCodePoint(0x1F4B7), fromCodePoint(0x1F4B6), fromCodePoint(0x1F4B0), fromCodePoint(0x1F4B3),
         fromCodePoint(0x1F48E), fromChar('\u2696'), fromCodePoint(0x1F527), fromCodePoint(0x1F528),
         fromChar('\u2692'), fromCodePoint(0x1F6E0), fromChar('\u26CF'), fromCodePoint(0x1F529),
         fromChar('\u2699'), fromChar('\u26D3'), fromCodePoint(0x1F52B), fromCodePoint(0x1F4A3),
         fromCodePoint(0x1F52A), fromCodePoint(0x1F5E1), fromChar('\u2694'), fromCodePoint(0x1F6E1),
         fromCodePoint(0x1F6AC), fromChar('\u2620'), fromChar('\u26B0'), fromChar('\u26B1'),
         fromCodePoint(0x1F3FA), fromCodePoint(0x1F52E), fromCodePoint(0x1F4FF), fromCodePoint(0x1F488),
         fromChar('\u2697'), fromCodePoint(0x1F52C), fromCodePoint(0x1F52D), fromCodePoint(0x1F573),
         fromCodePoint(0x1F48A), fromCodePoint(0x1F489), fromCodePoint(0x1F321), fromCodePoint(0x1F3F7),
         fromCodePoint(0x1F516), fromCodePoint(0x1F6BD), fromCodePoint(0x1F6BF), fromCodePoint(0x1F6C1),
         fromCodePoint(0x1F511), fromCodePoint(0x1F5DD), fromCodePoint(0x1F6CB), fromCodePoint(0x1F6CC),
         fromCodePoint(0x1F6CF), fromCodePoint(0x1F6AA), fromCodePoint(0x1F6CE), fromCodePoint(0x1F5BC),
         fromCodePoint(0x1F5FA), fromChar('\u26F1'), fromCodePoint(0x1F5FF), fromCodePoint(0x1F6CD),
         fromCodePoint(0x1F388), fromCodePoint(0x1F38F), fromCodePoint(0x1F380), fromCodePoint(0x1F381),
         fromCodePoint(0x1F38A), fromCodePoint(0x1F389), fromChar('\uE438'), fromCodePoint(0x1F390),
         fromCodePoint(0x1F38C), fromCodePoint(0x1F3EE), fromChar('\u2709'), fromCodePoint(0x1F4E9),
         fromCodePoint(0x1F4E8), fromCodePoint(0x1F4E7), fromCodePoint(0x1F48C), fromCodePoint(0x1F4EE),
         fromCodePoint(0x1F4EA), fromCodePoint(0x1F4EB), fromCodePoint(0x1F4EC), fromCodePoint(0x1F4ED),
         fromCodePoint(0x1F4E6), fromCodePoint(0x1F4EF), fromCodePoint(0x1F4E5), fromCodePoint(0x1F4E4),
         fromCodePoint(0x1F4DC), fromCodePoint(0x1F4C3), fromCodePoint(0x1F4D1), fromCodePoint(0x1F4CA),
         fromCodePoint(0x1F4C8), fromCodePoint(0x1F4C9), fromCodePoint(0x1F4C4), fromCodePoint(0x1F4C5),
         fromCodePoint(0x1F4C6), fromCodePoint(0x1F5D3), fromCodePoint(0x1F4C7), fromCodePoint(0x1F5C3),
         fromCodePoint(0x1F5F3), fromCodePoint(0x1F5C4), fromCodePoint(0x1F4CB), fromCodePoint(0x1F5D2),
         fromCodePoint(0x1F4C1), fromCodePoint(0x1F4C2), fromCodePoint(0x1F5C2), fromCodePoint(0x1F5DE),
         fromCodePoint(0x1F4F0), fromCodePoint(0x1F4D3), fromCodePoint(0x1F4D5), fromCodePoint(0x1F4D7),
         fromCodePoint(0x1F4D8), fromCodePoint(0x1F4D9), fromCodePoint(0x1F4D4), fromCodePoint(0x1F4D2),
         fromCodePoint(0x1F4DA), fromCodePoint(0x1F4D6), fromCodePoint(0x1F517), fromCodePoint(0x1F4CE),
         fromCodePoint(0x1F587), fromChar('\u2702'), fromCodePoint(0x1F4D0), fromCodePoint(0x1F4CF),
         fromCodePoint(0x1F4CC), fromCodePoint(0x1F4CD), fromCodePoint(0x1F3F3), fromCodePoint(0x1F3F4),
         fromCodePoint(0x1F510), fromCodePoint(0x1F512), fromCodePoint(0x1F513), fromCodePoint(0x1F50F),
         fromCodePoint(0x1F58A), fromCodePoint(0x1F58B), fromChar('\u2712'), fromCodePoint(0x1F4DD),
         fromChar('\u270F'), fromCodePoint(0x1F58D), fromCodePoint(0x1F58C), fromCodePoint(0x1F50D),
         fromCodePoint(0x1F50E)
   };
}
