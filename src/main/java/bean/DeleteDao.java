package bean;

/**
 * DeleteServlet keeps one of these; the delete itself runs in the servlet.
 */
public class DeleteDao {
}
