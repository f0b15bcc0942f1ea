package cip.srvc;

/**
 * Marks the responses an XsiModel shows.
 */
interface XsiResponseIF {
}
