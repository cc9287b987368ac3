/*
 * Lists five data centers as plain constants that carry no data of their own.
 */
package unnamed

enum class DataCenter {
    DATA_CENTER_1,
    DATA_CENTER_2,
    DATA_CENTER_3,
    DATA_CENTER_4,
    DATA_CENTER_5,
}
