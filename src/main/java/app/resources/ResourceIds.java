/*
 * Holds two kinds of public static fields, all set by their initializers when the class is first
 * used and read directly by other code, since the class has no methods. The first kind is a plain
 * int index, with values from 0 to 64; the second is an int array of ids. An index has meaning
 * only next to the array it is applied to: reading array[index] needs index to be below that
 * array's length, or Java throws ArrayIndexOutOfBoundsException. No field is final, so any code
 * can reassign an index or swap or edit an array, and every reader sees that change because the
 * fields are shared statics.
 */
package app.resources;

// Styleable attribute id arrays and the attribute indices into them.
public final class ResourceIds {
    /**
     * Begins a run that climbs by one: resA0 = 3, resB0 = 4 and so on up to resZ0 = 28. The run
     * then goes on at resLowerA1 = 29 through resLowerL1 = 41. Changing one value in a run does
     * not shift the others, because each field holds its own literal.
     */
    public static int resA0 = 3;
    /**
     * Values repeat across fields: resA1, resA2, resA4, resD1, resF and others all hold 1. They
     * are separate ints, so reassigning one leaves the rest as they were.
     */
    public static int resA1 = 1;
    public static int resA2 = 1;
    public static int resA3 = 2;
    public static int resA4 = 1;
    /**
     * Ends a run in this suffix group. The lowercase fields run resLowerQ5 = 0, resLowerR5 = 2 (1
     * is skipped), up to resLowerZ5 = 10. The run then continues here at 11, climbing to resK5 =
     * 21. Values therefore cannot be worked out by counting from a neighbour.
     */
    public static int resA5 = 11;
    /**
     * Continues the run that starts at resLowerV6 = 0 and climbs through resLowerZ6 = 4. From here
     * it rises by one from 5 to resZ6 = 30.
     */
    public static int resA6 = 5;
    /**
     * Comes from the run that starts at resLowerA7 = 31. That run has a gap: resLowerX7 = 54 is
     * followed by resLowerY7 = 57, so neither 55 nor 56 is held by any field in it. It ends at
     * resF7 = 64.
     */
    public static int resA7 = 59;
    public static int resB0 = 4;
    public static int resB2 = 2;
    public static int resB4 = 2;
    public static int resB5 = 12;
    public static int resB6 = 6;
    public static int resB7 = 60;
    public static int resC0 = 5;
    public static int resC1 = 0;
    public static int resC3 = 1;
    public static int resC5 = 13;
    public static int resC6 = 7;
    public static int resC7 = 61;
    public static int resD0 = 6;
    public static int resD1 = 1;
    public static int resD3 = 2;
    public static int resD5 = 14;
    public static int resD6 = 8;
    public static int resD7 = 62;
    public static int resE0 = 7;
    public static int resE1 = 2;
    public static int resE3 = 3;
    public static int resE5 = 15;
    public static int resE6 = 9;
    public static int resE7 = 63;
    public static int resF = 1;
    public static int resF0 = 8;
    public static int resF3 = 4;
    public static int resF5 = 16;
    public static int resF6 = 10;
    /**
     * 64 is the largest index held by any field here. Any array it is used with must have at least
     * 65 entries, or the read throws.
     */
    public static int resF7 = 64;
    public static int resG = 2;
    public static int resG0 = 9;
    public static int resG2 = 0;
    public static int resG3 = 6;
    public static int resG5 = 17;
    public static int resG6 = 11;
    public static int resH = 3;
    public static int resH0 = 10;
    public static int resH2 = 1;
    public static int resH3 = 7;
    public static int resH5 = 18;
    public static int resH6 = 12;
    /**
     * The suffix-7 fields do not share one range. This field starts a short run at 0 that ends at
     * resJ7 = 2. resM7 then restarts at 0 and climbs to resT7 = 7, while other suffix-7 fields sit
     * between 31 and 64.
     */
    public static int resH7 = 0;
    public static int resI = 4;
    public static int resI0 = 11;
    public static int resI2 = 2;
    public static int resI3 = 8;
    public static int resI5 = 19;
    public static int resI6 = 13;
    public static int resI7 = 1;
    public static int resJ = 5;
    public static int resJ0 = 12;
    public static int resJ3 = 9;
    public static int resJ5 = 20;
    public static int resJ6 = 14;
    public static int resJ7 = 2;
    public static int resK = 6;
    public static int resK0 = 13;
    public static int resK5 = 21;
    public static int resK6 = 15;
    public static int resL = 7;
    public static int resL0 = 14;
    public static int resL3 = 0;
    public static int resL6 = 16;
    public static int resM = 8;
    public static int resM0 = 15;
    public static int resM3 = 1;
    public static int resM6 = 17;
    public static int resM7 = 0;
    public static int resN0 = 16;
    public static int resN3 = 2;
    /**
     * Starts a run that climbs by one, from 0 here through resU5 = 7. The same suffix also holds
     * 11 to 21 in the resA5 to resK5 run, so a suffix alone does not show which array an index
     * suits.
     */
    public static int resN5 = 0;
    public static int resN6 = 18;
    public static int resN7 = 1;
    /**
     * The fields without a digit form two separate runs. resF = 1 to resM = 8 is one; this field
     * restarts at 0 and climbs to resZ = 11.
     */
    public static int resO = 0;
    public static int resO0 = 17;
    public static int resO3 = 3;
    public static int resO5 = 1;
    public static int resO6 = 19;
    public static int resO7 = 2;
    public static int resP = 1;
    public static int resP0 = 18;
    public static int resP3 = 4;
    public static int resP5 = 2;
    public static int resP6 = 20;
    public static int resP7 = 3;
    public static int resQ = 2;
    public static int resQ0 = 19;
    public static int resQ3 = 5;
    public static int resQ5 = 3;
    public static int resQ6 = 21;
    public static int resQ7 = 4;
    public static int resR = 3;
    public static int resR0 = 20;
    public static int resR3 = 6;
    public static int resR5 = 4;
    public static int resR6 = 22;
    public static int resR7 = 5;
    public static int resS = 4;
    public static int resS0 = 21;
    public static int resS2 = 0;
    public static int resS3 = 7;
    public static int resS5 = 5;
    public static int resS6 = 23;
    public static int resS7 = 6;
    public static int resT = 5;
    public static int resT0 = 22;
    public static int resT1 = 0;
    public static int resT2 = 1;
    public static int resT3 = 8;
    public static int resT5 = 6;
    public static int resT6 = 24;
    public static int resT7 = 7;
    public static int resU = 6;
    public static int resU0 = 23;
    public static int resU1 = 2;
    public static int resU3 = 9;
    public static int resU5 = 7;
    public static int resU6 = 25;
    public static int resV = 7;
    public static int resV0 = 24;
    public static int resV1 = 3;
    /**
     * Among the uppercase suffix-4 fields, this is the only one at 0. resA4 is 1 and resB4 is 2,
     * while the lowercase suffix-4 fields run as high as 11.
     */
    public static int resV4 = 0;
    public static int resV6 = 26;
    public static int resW = 8;
    public static int resW0 = 25;
    public static int resW1 = 4;
    public static int resW2 = 0;
    public static int resW3 = 0;
    public static int resW6 = 27;
    public static int resX = 9;
    public static int resX0 = 26;
    public static int resX1 = 5;
    public static int resX2 = 1;
    public static int resX3 = 1;
    public static int resX6 = 28;
    public static int resY = 10;
    public static int resY0 = 27;
    public static int resY2 = 2;
    public static int resY3 = 2;
    public static int resY6 = 29;
    public static int resZ = 11;
    public static int resZ0 = 28;
    public static int resZ1 = 0;
    public static int resZ2 = 3;
    public static int resZ3 = 3;
    public static int resZ6 = 30;
    /**
     * Continues the run begun at resA0. It sits one past resZ0 = 28.
     */
    public static int resLowerA1 = 29;
    public static int resLowerA2 = 1;
    public static int resLowerA4 = 4;
    public static int resLowerA7 = 31;
    public static int resLowerB1 = 30;
    public static int resLowerB4 = 5;
    public static int resLowerB5 = 0;
    public static int resLowerB7 = 32;
    public static int resLowerC0 = 0;
    public static int resLowerC1 = 31;
    public static int resLowerC2 = 0;
    public static int resLowerC3 = 0;
    public static int resLowerC4 = 6;
    public static int resLowerC7 = 33;
    public static int resLowerD0 = 1;
    public static int resLowerD1 = 32;
    public static int resLowerD2 = 1;
    public static int resLowerD4 = 10;
    public static int resLowerD7 = 34;
    public static int resLowerE0 = 2;
    public static int resLowerE1 = 33;
    public static int resLowerE2 = 2;
    public static int resLowerE3 = 0;
    public static int resLowerE4 = 11;
    public static int resLowerE5 = 0;
    public static int resLowerE7 = 35;
    public static int resLowerF0 = 3;
    public static int resLowerF1 = 34;
    public static int resLowerF2 = 3;
    public static int resLowerF3 = 1;
    public static int resLowerF5 = 1;
    /**
     * Starts a lowercase run that climbs by one to resLowerP6 = 10. The run then skips 11 and 13:
     * resLowerQ6 is 12 and resLowerR6 is 14.
     */
    public static int resLowerF6 = 0;
    public static int resLowerF7 = 36;
    public static int resLowerG0 = 4;
    public static int resLowerG1 = 35;
    public static int resLowerG2 = 4;
    public static int resLowerG3 = 2;
    public static int resLowerG4 = 0;
    public static int resLowerG5 = 2;
    public static int resLowerG6 = 1;
    public static int resLowerG7 = 37;
    public static int resLowerH0 = 5;
    public static int resLowerH1 = 36;
    public static int resLowerH2 = 5;
    public static int resLowerH3 = 3;
    public static int resLowerH4 = 1;
    public static int resLowerH5 = 3;
    public static int resLowerH6 = 2;
    public static int resLowerH7 = 38;
    public static int resLowerI0 = 6;
    public static int resLowerI1 = 37;
    public static int resLowerI2 = 6;
    public static int resLowerI3 = 4;
    public static int resLowerI5 = 4;
    public static int resLowerI6 = 3;
    public static int resLowerI7 = 39;
    public static int resLowerJ0 = 7;
    /**
     * The run coming through resLowerI1 = 37 skips 38 and resumes here at 39. No field in that run
     * holds 38.
     */
    public static int resLowerJ1 = 39;
    public static int resLowerJ2 = 7;
    public static int resLowerJ3 = 5;
    public static int resLowerJ5 = 5;
    public static int resLowerJ6 = 4;
    public static int resLowerJ7 = 40;
    public static int resLowerK0 = 8;
    public static int resLowerK1 = 40;
    public static int resLowerK2 = 8;
    public static int resLowerK3 = 6;
    public static int resLowerK4 = 0;
    public static int resLowerK5 = 6;
    public static int resLowerK6 = 5;
    public static int resLowerK7 = 41;
    /**
     * Starts a run of the lowercase fields without a digit. It climbs by one from 0 to resLowerS =
     * 7; resLowerV then restarts at 0 and ends at resLowerX = 2.
     */
    public static int resLowerL = 0;
    public static int resLowerL0 = 9;
    public static int resLowerL1 = 41;
    public static int resLowerL2 = 9;
    public static int resLowerL3 = 7;
    public static int resLowerL4 = 1;
    public static int resLowerL5 = 7;
    public static int resLowerL6 = 6;
    public static int resLowerL7 = 42;
    public static int resLowerM = 1;
    public static int resLowerM0 = 10;
    public static int resLowerM2 = 10;
    public static int resLowerM3 = 8;
    public static int resLowerM5 = 8;
    public static int resLowerM6 = 7;
    public static int resLowerM7 = 43;
    public static int resLowerN = 2;
    public static int resLowerN0 = 11;
    public static int resLowerN1 = 0;
    public static int resLowerN2 = 11;
    public static int resLowerN3 = 9;
    public static int resLowerN4 = 0;
    public static int resLowerN5 = 9;
    public static int resLowerN6 = 8;
    public static int resLowerN7 = 44;
    public static int resLowerO = 3;
    public static int resLowerO0 = 12;
    public static int resLowerO1 = 1;
    public static int resLowerO2 = 12;
    public static int resLowerO3 = 10;
    public static int resLowerO4 = 1;
    public static int resLowerO6 = 9;
    public static int resLowerO7 = 45;
    public static int resLowerP = 4;
    public static int resLowerP0 = 13;
    public static int resLowerP1 = 2;
    /**
     * The lowercase suffix-2 run climbs by one from resLowerC2 = 0 to resLowerO2 = 12. It then
     * jumps here to 15, skipping 13 and 14, and ends with resLowerQ2 = 16.
     */
    public static int resLowerP2 = 15;
    public static int resLowerP3 = 11;
    public static int resLowerP6 = 10;
    public static int resLowerP7 = 46;
    public static int resLowerQ = 5;
    public static int resLowerQ0 = 14;
    public static int resLowerQ1 = 3;
    public static int resLowerQ2 = 16;
    public static int resLowerQ3 = 12;
    public static int resLowerQ4 = 0;
    public static int resLowerQ5 = 0;
    public static int resLowerQ6 = 12;
    public static int resLowerQ7 = 47;
    public static int resLowerR = 6;
    public static int resLowerR0 = 15;
    public static int resLowerR1 = 4;
    public static int resLowerR3 = 13;
    public static int resLowerR4 = 1;
    public static int resLowerR5 = 2;
    public static int resLowerR6 = 14;
    public static int resLowerR7 = 48;
    public static int resLowerS = 7;
    public static int resLowerS0 = 16;
    public static int resLowerS1 = 5;
    public static int resLowerS2 = 0;
    public static int resLowerS3 = 14;
    public static int resLowerS4 = 2;
    public static int resLowerS5 = 3;
    public static int resLowerS7 = 49;
    public static int resLowerT0 = 17;
    public static int resLowerT1 = 6;
    public static int resLowerT3 = 15;
    public static int resLowerT5 = 4;
    public static int resLowerT6 = 0;
    public static int resLowerT7 = 50;
    public static int resLowerU2 = 0;
    public static int resLowerU3 = 16;
    public static int resLowerU4 = 0;
    public static int resLowerU5 = 5;
    public static int resLowerU7 = 51;
    public static int resLowerV = 0;
    public static int resLowerV1 = 0;
    public static int resLowerV2 = 1;
    /**
     * The lowercase suffix-3 run climbs from resLowerE3 = 0 to resLowerU3 = 16. It skips 17 and 18
     * and resumes here at 19, with resLowerW3 = 20 next.
     */
    public static int resLowerV3 = 19;
    public static int resLowerV4 = 1;
    public static int resLowerV5 = 6;
    public static int resLowerV6 = 0;
    public static int resLowerV7 = 52;
    public static int resLowerW = 1;
    /**
     * Sits outside the run of lowercase suffix-0 fields: those climb from resLowerC0 = 0 to
     * resLowerT0 = 17. This field is 3, and resLowerY0 and resLowerZ0 restart at 0 and 1.
     */
    public static int resLowerW0 = 3;
    public static int resLowerW1 = 1;
    public static int resLowerW3 = 20;
    public static int resLowerW4 = 2;
    public static int resLowerW5 = 7;
    public static int resLowerW6 = 1;
    public static int resLowerW7 = 53;
    public static int resLowerX = 2;
    public static int resLowerX1 = 2;
    public static int resLowerX5 = 8;
    public static int resLowerX6 = 2;
    public static int resLowerX7 = 54;
    public static int resLowerY0 = 0;
    public static int resLowerY3 = 0;
    public static int resLowerY5 = 9;
    public static int resLowerY6 = 3;
    /**
     * Follows resLowerX7 = 54 with a gap of two. The run then continues through resLowerZ7 = 58
     * into resA7 = 59.
     */
    public static int resLowerY7 = 57;
    public static int resLowerZ0 = 1;
    public static int resLowerZ1 = 0;
    public static int resLowerZ2 = 0;
    public static int resLowerZ3 = 1;
    public static int resLowerZ4 = 0;
    public static int resLowerZ5 = 10;
    public static int resLowerZ6 = 4;
    public static int resLowerZ7 = 58;
    /**
     * Holds 29 entries in ascending order, so valid indices for it are 0 to 28. An ordered array
     * like this can be searched with Arrays.binarySearch; putting an entry out of order would
     * break such a search.
     */
    public static int[] resArrayLowerA = {2130968879, 2130968886, 2130968887, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969149, 2130969180, 2130969181, 2130969238, 2130969369, 2130969380, 2130969386, 2130969387, 2130969391, 2130969412, 2130969435, 2130969558, 2130969670, 2130969745, 2130969764, 2130969765, 2130969899, 2130969903, 2130970043, 2130970056};
    /**
     * Has a single entry, so only index 0 is valid. The same value is entry 0 of resArrayQ2,
     * resArrayO1 and resArrayO4.
     */
    public static int[] resArrayLowerB = {16842931};
    public static int[] resArrayLowerC = {16843071};
    /**
     * Has length zero. Any index read from it throws, and a loop over it runs no times.
     */
    public static int[] resArrayLowerD = new int[0];
    /**
     * Five of its six values also appear in resArrayLowerA; only 2130969038 does not. Its first
     * two entries match resArrayLowerA[0] and resArrayLowerA[1], but after that the positions
     * differ. For example, 2130969369 is index 3 here and index 13 there.
     */
    public static int[] resArrayLowerE = {2130968879, 2130968886, 2130969038, 2130969369, 2130969903, 2130970056};
    public static int[] resArrayLowerF = {2130969265, 2130969418};
    public static int[] resArrayLowerG = {16842994, 2130968950, 2130968951, 2130969547, 2130969548, 2130969663, 2130969834, 2130969843};
    /**
     * Holds the same six values in the same order as resArrayX5, but the two are separate array
     * objects. Writing into one does not change the other, and == between them is false while
     * Arrays.equals is true.
     */
    public static int[] resArrayLowerH = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Holds 16843161 at index 1. resArrayLowerJ and resArrayY5 hold that same value at index 0, so
     * an index chosen for one of these arrays cannot be reused on another.
     */
    public static int[] resArrayLowerI = {16842960, 16843161};
    public static int[] resArrayLowerJ = {16843161, 16843849, 16843850, 16843851};
    public static int[] resArrayLowerK = {16842964, 16843919, 16844096, 2130969238, 2130969266, 2130969537, 2130969538, 2130969887};
    /**
     * Four ascending entries, so indices 0 to 3 are valid.
     */
    public static int[] resArrayLowerT = {2130969881, 2130969882, 2130969884, 2130969885};
    public static int[] resArrayLowerU = {2130969533, 2130969534, 2130969535};
    public static int[] resArrayLowerY = {16843033, 2130969869, 2130970041, 2130970042};
    public static int[] resArrayLowerZ = {16843074, 2130970037, 2130970038, 2130970039};
    public static int[] resArrayA = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Starts with the same value as resArrayA, resArrayG7, resArrayL7, resArrayT4 and
     * resArrayLowerX0. In all of them it sits at index 0.
     */
    public static int[] resArrayB = {16842804, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130969195, 2130969196, 2130969197, 2130969198, 2130969200, 2130969201, 2130969202, 2130969203, 2130969299, 2130969334, 2130969344, 2130969462, 2130969540, 2130969954, 2130970013};
    /**
     * The largest table here; its entries ascend from the smaller values to the larger ones.
     * Because many index fields reach past 40, the long arrays such as this one are the only ones
     * such indices can be read from without an out-of-bounds error.
     */
    public static int[] resArrayC = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968616, 2130968619, 2130968620, 2130968621, 2130968622, 2130968870, 2130968923, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968953, 2130968954, 2130968986, 2130968995, 2130969051, 2130969052, 2130969053, 2130969055, 2130969056, 2130969057, 2130969058, 2130969075, 2130969077, 2130969088, 2130969120, 2130969171, 2130969176, 2130969177, 2130969183, 2130969188, 2130969207, 2130969208, 2130969217, 2130969218, 2130969220, 2130969386, 2130969405, 2130969543, 2130969544, 2130969545, 2130969546, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969703, 2130969704, 2130969705, 2130969744, 2130969746, 2130969772, 2130969774, 2130969775, 2130969776, 2130969807, 2130969812, 2130969814, 2130969815, 2130969854, 2130969855, 2130969916, 2130969977, 2130969979, 2130969980, 2130969981, 2130969983, 2130969984, 2130969985, 2130969986, 2130969998, 2130969999, 2130970063, 2130970064, 2130970066, 2130970067, 2130970108, 2130970123, 2130970124, 2130970125, 2130970126, 2130970127, 2130970128, 2130970129, 2130970130, 2130970131, 2130970132};
    public static int[] resArrayD = {2130968880, 2130968892, 2130968893, 2130968895, 2130968896, 2130968897, 2130969388, 2130969389, 2130969606, 2130969679, 2130970106, 2130970107};
    public static int[] resArrayE = {16843065, 2130969378, 2130969413, 2130969621, 2130969826, 2130969828, 2130970075, 2130970078, 2130970080};
    /**
     * Shares 2130969696, 2130969698 and 2130969699 with resArrayF2 and resArrayLowerB0. Here they
     * sit at indices 9, 10 and 11, not at the same positions as in those arrays.
     */
    public static int[] resArrayN = {2130968888, 2130969238, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969381, 2130969669, 2130969696, 2130969698, 2130969699};
    public static int[] resArrayLowerA0 = {16843072, 2130969429};
    /**
     * Holds 19 entries, so indices 0 to 18 are valid. All four values of resArrayF2 appear here at
     * indices 13 to 16. For example, resArrayF2[0] equals resArrayLowerB0[13].
     */
    public static int[] resArrayLowerB0 = {16843039, 16843040, 16843840, 2130968888, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968916, 2130968917, 2130968918, 2130969351, 2130969696, 2130969698, 2130969699, 2130969702, 2130969819, 2130969822};
    /**
     * A single entry; only index 0 reads from it.
     */
    public static int[] resArrayLowerU0 = {2130968626};
    public static int[] resArrayLowerV0 = {16843071, 16843072, 2130968966, 2130968967, 2130968968, 2130968970, 2130968971, 2130968972, 2130969107, 2130969108, 2130969110, 2130969111, 2130969113};
    /**
     * Ascends from the smaller values at the front to the larger ones. Its last values before
     * 2130970002 include the pair held in resArrayM4, at indices 37 and 38.
     */
    public static int[] resArrayLowerX0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968989, 2130968990, 2130968993, 2130968994, 2130968996, 2130968997, 2130968998, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969011, 2130969012, 2130969013, 2130969015, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969253, 2130969379, 2130969392, 2130969397, 2130969788, 2130969819, 2130969822, 2130969830, 2130970002, 2130970018};
    public static int[] resArrayM1 = {2130968988, 2130969007, 2130969008, 2130969009, 2130969816, 2130969844, 2130969846};
    public static int[] resArrayU1 = {2130969414, 2130969416, 2130969417};
    public static int[] resArrayY1 = {2130969027, 2130969030};
    public static int[] resArrayB1 = {2130969028, 2130969594, 2130969817};
    public static int[] resArrayF1 = {2130969042, 2130969043, 2130969044, 2130969114, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969282, 2130969346, 2130969609, 2130969802, 2130969804, 2130969888, 2130970043, 2130970045, 2130970046, 2130970053, 2130970062};
    public static int[] resArrayG1 = {2130969471, 2130969472};
    public static int[] resArrayH1 = {16843173, 16843551, 16844359, 2130968627, 2130969458};
    public static int[] resArrayI1 = {16843015, 2130968948, 2130968955, 2130968956};
    /**
     * Shares its first 13 entries, indices 0 to 12, with resArrayM1x. After that the two drift
     * apart, so the same value can sit at different indices. For example, 16843551 is index 13
     * here.
     */
    public static int[] resArrayJ1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968632, 2130968633, 2130968905, 2130968906, 2130968907, 2130968984, 2130969096, 2130969097, 2130969193, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969365, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969531, 2130969536, 2130969655, 2130969656, 2130969711, 2130969719, 2130969725, 2130969766, 2130969767, 2130969768, 2130970083, 2130970085, 2130970087, 2130970113};
    /**
     * Shares long stretches of values with resArrayJ1 and resArrayM1x but has its own order and
     * length. An index taken from either of those arrays does not point to the same value here.
     */
    public static int[] resArrayK1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968905, 2130968906, 2130968907, 2130968984, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969093, 2130969096, 2130969097, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969365, 2130969465, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969531, 2130969532, 2130969536};
    public static int[] resArrayL1 = {2130969099, 2130969724};
    /**
     * Holds 16843189 and 16843190 at indices 13 and 14, which resArrayJ1 lacks. Every later shared
     * value sits two places further on than in resArrayJ1: 16843551 is index 15 here but index 13
     * there.
     */
    public static int[] resArrayM1x = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968632, 2130968633, 2130968905, 2130968906, 2130968907, 2130968984, 2130969092, 2130969096, 2130969097, 2130969166, 2130969193, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969365, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969515, 2130969516, 2130969517, 2130969518, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969531, 2130969536, 2130969655, 2130969656, 2130969711, 2130969719, 2130969725, 2130969768, 2130969879, 2130970085, 2130970087};
    public static int[] resArrayN1 = {2130969457, 2130969886};
    public static int[] resArrayO1 = {16842931, 2130969468, 2130969469, 2130969470, 2130969519, 2130969529, 2130969530};
    public static int[] resArrayP1 = {2130968868, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969150, 2130969151, 2130969152, 2130969617};
    public static int[] resArrayQ1 = {2130968866, 2130968867, 2130968898, 2130969050, 2130969199, 2130969350, 2130969853, 2130970025};
    /**
     * A single entry. That value also appears in resArrayLowerA, resArrayLowerK, resArrayN,
     * resArrayS1, resArrayB2, resArrayD3, resArrayM4x, resArrayO4 and resArrayM5, each time at its
     * own index.
     */
    public static int[] resArrayR1 = {2130969238};
    public static int[] resArrayS1 = {2130969041, 2130969238, 2130969276, 2130969379, 2130969830, 2130969835};
    public static int[] resArrayY1x = {2130968908, 2130968909};
    public static int[] resArrayB2 = {16842766, 2130968888, 2130968889, 2130968922, 2130969238, 2130969253, 2130969288, 2130969289, 2130969379, 2130969390, 2130969608, 2130969762, 2130969788, 2130969819, 2130969822, 2130969830, 2130970101};
    /**
     * Its single value equals resArrayY1x[0]. It is still a separate array, so changing one does
     * not touch the other.
     */
    public static int[] resArrayR2 = {2130968908};
    public static int[] resArrayT2 = {2130969446, 2130969541};
    public static int[] resArrayW2 = {2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342};
    public static int[] resArrayX2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969333, 2130969343, 2130969344, 2130969345, 2130970092};
    public static int[] resArrayY2 = {16843017, 16843264, 2130969347};
    public static int[] resArrayC2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * Its entry 0 equals resArrayH1[0], and the same value appears as resArrayL4[2].
     */
    public static int[] resArrayD2 = {16843173, 16844052};
    public static int[] resArrayE2 = {2130968629, 2130968919, 2130968942, 2130969119, 2130969140, 2130969406, 2130969407, 2130969408, 2130969409, 2130969692, 2130969790, 2130969791, 2130969793, 2130970115};
    public static int[] resArrayF2 = {2130969696, 2130969698, 2130969699, 2130969702};
    public static int[] resArrayJ2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969142, 2130969349, 2130969655, 2130969657, 2130970083, 2130970085, 2130970087};
    /**
     * Has 21 entries and the same first 16 as resArrayM2. From index 16 on the two differ: here
     * resArrayK2[16] is 2130970117, while resArrayM2[16] is 2130970116.
     */
    public static int[] resArrayK2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969142, 2130969349, 2130969655, 2130969657, 2130970085, 2130970087, 2130970117, 2130970118, 2130970119, 2130970120, 2130970121};
    public static int[] resArrayL2 = {2130969142, 2130969193, 2130969349, 2130969455, 2130969657, 2130969711, 2130969713, 2130969714, 2130969715, 2130969716, 2130969847, 2130970085};
    /**
     * Also 21 entries. It shares indices 0 to 15 with resArrayK2, and from index 16 its values sit
     * one lower: 2130970116 to 2130970120 here against 2130970117 to 2130970121 there.
     */
    public static int[] resArrayM2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969142, 2130969349, 2130969655, 2130969657, 2130970085, 2130970087, 2130970116, 2130970117, 2130970118, 2130970119, 2130970120};
    public static int[] resArrayN2 = {2130969349, 2130969657, 2130969658, 2130969659, 2130969682, 2130969684, 2130969685, 2130970089, 2130970090, 2130970091, 2130970110, 2130970111, 2130970112};
    /**
     * Drops the framework-range values 16843039 to 16843072 that resArrayJ1 holds at indices 9 to
     * 12. Its later shared values therefore sit at lower indices than in resArrayJ1.
     */
    public static int[] resArrayO2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968905, 2130968906, 2130968907, 2130968984, 2130969096, 2130969097, 2130969365, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969531, 2130969536, 2130969607, 2130969611, 2130969620, 2130969624};
    public static int[] resArrayP2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969181, 2130969186, 2130969614, 2130969829};
    public static int[] resArrayQ2 = {16842931, 16842996, 16842997, 16843137};
    public static int[] resArrayR2x = {2130969411, 2130969415};
    public static int[] resArrayU2 = {16843436, 16843437};
    public static int[] resArrayV2 = {2130968881, 2130968882, 2130968883, 2130968884};
    public static int[] resArrayA3 = {2130969566, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571};
    public static int[] resArrayB3 = {16843296};
    public static int[] resArrayD3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968888, 2130968889, 2130969128, 2130969238, 2130969391, 2130969393, 2130969394, 2130969395, 2130969398, 2130969399, 2130969788, 2130969819, 2130969822, 2130969890, 2130969891};
    public static int[] resArrayX3 = {2130968987, 2130969816, 2130969846};
    public static int[] resArrayB3x = {16843277, 2130969155, 2130969156, 2130969157, 2130969158, 2130969676, 2130969773, 2130970133, 2130970134, 2130970135};
    public static int[] resArrayK3 = {16843191, 16843192, 16843193, 16843194, 2130969427, 2130969439, 2130969440, 2130969447, 2130969448, 2130969452};
    public static int[] resArrayV3 = {16843237, 2130968969, 2130968989, 2130968991, 2130968992, 2130968993, 2130969788, 2130969819, 2130969822, 2130969883, 2130969890, 2130969891};
    /**
     * Holds the same two values as resArrayJ4 but is a separate object. Its entry 1 is also the
     * only entry of resArrayB6.
     */
    public static int[] resArrayF4 = {2130968955, 2130970102};
    public static int[] resArrayI4 = {2130969182, 2130969184, 2130969185, 2130969187};
    public static int[] resArrayJ4 = {2130968955, 2130970102};
    /**
     * These two values occur together in many arrays, such as resArrayLowerX0, resArrayB2,
     * resArrayD3, resArrayV3, resArrayO4, resArrayO5, resArrayU6 and resArrayLowerB0. They sit at
     * different indices in each.
     */
    public static int[] resArrayM4 = {2130969819, 2130969822};
    public static int[] resArrayP4 = {16843958, 16844159, 2130969540};
    public static int[] resArrayT4 = {16842804, 16844159, 2130969540};
    public static int[] resArrayX4 = {2130969029, 2130969456};
    public static int[] resArrayY4 = {2130969669, 2130969900, 2130970044};
    public static int[] resArrayC4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Contains every value of resArrayC4 except 16843232. For example, 16842766 is index 0 in
     * resArrayC4 and index 1 here, so indices for one do not carry over to the other.
     */
    public static int[] resArrayD4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968628, 2130969100, 2130969398, 2130969399, 2130969680, 2130969827, 2130970069};
    public static int[] resArrayE4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969761, 2130969893};
    public static int[] resArrayF4x = {2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631};
    public static int[] resArrayG4 = {2130968632, 2130968633, 2130969193, 2130969654, 2130969656, 2130969711, 2130969766, 2130969767, 2130969768, 2130970085};
    public static int[] resArrayH4 = {2130969683, 2130969686};
    public static int[] resArrayI4x = {2130968637, 2130969141, 2130969465, 2130969632, 2130969655, 2130969831};
    public static int[] resArrayJ4x = {2130969159, 2130969466};
    public static int[] resArrayK4 = {2130969951, 2130969952, 2130969953};
    public static int[] resArrayL4 = {16843093, 16843097, 16843173, 2130969565, 2130969819};
    public static int[] resArrayM4x = {2130968888, 2130969238, 2130969425, 2130969426, 2130969431, 2130969432, 2130969436, 2130969437, 2130969438, 2130969450, 2130969451, 2130969452, 2130969461, 2130969615};
    public static int[] resArrayN4 = {2130969368, 2130969434, 2130969616};
    public static int[] resArrayO4 = {16842931, 16842964, 16842973, 16843039, 2130968927, 2130969184, 2130969185, 2130969205, 2130969238, 2130969368, 2130969426, 2130969428, 2130969430, 2130969431, 2130969432, 2130969433, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969449, 2130969452, 2130969453, 2130969615, 2130969819, 2130969822, 2130969894, 2130969895, 2130969896, 2130969897, 2130970070};
    public static int[] resArrayP4x = {2130969026, 2130969949};
    public static int[] resArrayQ4 = {2130968869, 2130969190, 2130969191, 2130969192, 2130969539, 2130969603, 2130969610, 2130969660, 2130969674, 2130969688, 2130969789, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130970071, 2130970072, 2130970073};
    public static int[] resArrayR4 = {16843126, 16843465, 2130969691};
    public static int[] resArrayS4 = {2130969880};
    public static int[] resArrayT4x = {16842972, 16843551, 2130969507, 2130969655, 2130970113};
    /**
     * Its single value is also resArrayB1[1].
     */
    public static int[] resArrayU4 = {2130969594};
    public static int[] resArrayW4 = {2130969622, 2130970105};
    public static int[] resArrayX4x = {2130969695, 2130969701};
    public static int[] resArrayY4x = {16842948, 16842987, 16842993, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969467, 2130969787, 2130969852, 2130969871};
    public static int[] resArrayZ4 = {2130969420};
    public static int[] resArrayA5 = {2130968915};
    public static int[] resArrayC5 = {16842970, 16843039, 16843296, 16843364, 2130969031, 2130969091, 2130969160, 2130969352, 2130969400, 2130969464, 2130969769, 2130969770, 2130969805, 2130969806, 2130969898, 2130969907, 2130970114};
    public static int[] resArrayD5 = {2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133};
    public static int[] resArrayO5 = {2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969819, 2130969822, 2130969890, 2130969891};
    public static int[] resArrayP5 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969366, 2130969367, 2130969459, 2130969460, 2130970026, 2130970027, 2130970028, 2130970029, 2130970030, 2130970034, 2130970035, 2130970036, 2130970040, 2130970075, 2130970076, 2130970077, 2130970079};
    public static int[] resArrayL5 = {2130969849, 2130969850, 2130969851};
    public static int[] resArrayM5 = {16843039, 2130968613, 2130968635, 2130968885, 2130968888, 2130968889, 2130969238, 2130969604};
    public static int[] resArrayV5 = {16842930, 16843126, 16843131, 16843362, 2130969745};
    public static int[] resArrayW5 = {16842960, 2130969098};
    /**
     * Same contents as resArrayLowerH; see there for how the two separate objects behave.
     */
    public static int[] resArrayX5 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] resArrayY5 = {16843161};
    public static int[] resArrayZ5 = {2130969161};
    public static int[] resArrayA6 = {16843044, 16843045, 16843074, 2130969833, 2130969863, 2130969912, 2130969913, 2130969917, 2130970031, 2130970032, 2130970033, 2130970074, 2130970081, 2130970082};
    public static int[] resArrayB6 = {2130970102};
    public static int[] resArrayC6 = {16842754, 16842994, 16843087};
    /**
     * Holds 26 ascending entries: 2130969920 through 2130969941 in steps of one, then 2130969943,
     * 2130969945, 2130969946 and 2130969947. Indices 0 to 25 are valid.
     */
    public static int[] resArrayD6 = {2130969920, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925, 2130969926, 2130969927, 2130969928, 2130969929, 2130969930, 2130969931, 2130969932, 2130969933, 2130969934, 2130969935, 2130969936, 2130969937, 2130969938, 2130969939, 2130969940, 2130969941, 2130969943, 2130969945, 2130969946, 2130969947};
    public static int[] resArrayE6 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969334, 2130969344, 2130969954, 2130970013};
    public static int[] resArrayS6 = {2130970008};
    /**
     * One of the long arrays; its five framework-range values come first, before the larger
     * values. The pair from resArrayM4 sits near its end.
     */
    public static int[] resArrayU6 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969267, 2130969370, 2130969371, 2130969372, 2130969373, 2130969382, 2130969383, 2130969384, 2130969385, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969721, 2130969722, 2130969723, 2130969758, 2130969759, 2130969760, 2130969819, 2130969822, 2130969874, 2130969875, 2130969876, 2130969877, 2130969878, 2130969904, 2130969905, 2130969906};
    public static int[] resArrayG7 = {16842804, 2130969251, 2130969252};
    /**
     * Shares 2130969101 to 2130969106 with resArrayLowerA. Here they run from index 5 to 10, while
     * in resArrayLowerA they run from index 3 to 8.
     */
    public static int[] resArrayK7 = {16842927, 16843072, 2130968949, 2130969039, 2130969040, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969558, 2130969559, 2130969605, 2130969615, 2130969667, 2130969668, 2130969745, 2130969899, 2130969901, 2130969902, 2130970043, 2130970047, 2130970048, 2130970049, 2130970050, 2130970051, 2130970052, 2130970054, 2130970055};
    public static int[] resArrayL7 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968888};
    public static int[] resArrayU7 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970083};
    public static int[] resArrayV7 = {16842960, 2130968876, 2130969094, 2130969095, 2130969210, 2130969466, 2130969652, 2130969711, 2130969872, 2130970084, 2130970086};
    public static int[] resArrayW7 = {2130969098, 2130969782, 2130969783, 2130969784, 2130969785};
    public static int[] resArrayX7 = {16842752, 16842970, 2130969697, 2130969700, 2130970023};
    public static int[] resArrayY7 = {16842964, 2130968888, 2130968889};
    /**
     * Its single value is entry 0 of resArrayJ1, resArrayK1, resArrayM1x and resArrayO2.
     */
    public static int[] resArrayZ7 = {16842948};
    /**
     * Three ascending entries, so only indices 0 to 2 are valid.
     */
    public static int[] resArrayA8 = {16842960, 16842994, 16842995};

    /**
     * Private, so no code outside this class can create an instance. Every member is static and is
     * read through the class name.
     */
    private ResourceIds() {
    }
}
