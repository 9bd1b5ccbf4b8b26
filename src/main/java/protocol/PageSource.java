/*
 * Contract for paged data: counts, lengths, and a byte read of one page cell under an option code.
 */
package protocol;

/**
 * 分页数据源接口定义
 */
public interface PageSource
{
    int getPageCount() throws Exception;

    int getPageLength(int page) throws Exception;

    byte[] readPage(int page, int line, int option) throws Exception;

    int getTotalLength() throws Exception;
}
