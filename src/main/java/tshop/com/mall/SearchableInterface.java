/*
 * Contract for screens that run a keyword search and clear its results.
 */
package tshop.com.mall;

public interface SearchableInterface {

    void search(String s);
    void clear();
}
