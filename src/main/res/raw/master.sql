CREATE TABLE District (DistrictCode INTEGER, DistrictName TEXT);
CREATE TABLE Taluk (DistrictCode INTEGER, TalukCode INTEGER, TalukName TEXT);
CREATE TABLE Town (DistrictCode INTEGER, TownCode INTEGER, TownName TEXT);
CREATE TABLE GP (DistrictCode INTEGER, TalukCode INTEGER, GpCode INTEGER, GpName TEXT);
INSERT INTO District VALUES (1, 'Mysuru'), (2, 'Tumakuru'), (3, 'Dharwad');
INSERT INTO Taluk VALUES (1, 11, 'Hunsur'), (1, 12, 'Nanjangud'), (2, 21, 'Gubbi'), (2, 22, 'Tiptur'), (3, 31, 'Kalghatgi');
INSERT INTO Town VALUES (1, 101, 'Mysuru City'), (1, 102, 'Hunsur Town'), (2, 201, 'Tumakuru City'), (3, 301, 'Dharwad City');
INSERT INTO GP VALUES (1, 11, 111, 'Bilikere'), (1, 11, 112, 'Gavadagere'), (1, 12, 121, 'Hullahalli'), (2, 21, 211, 'Nittur'), (2, 22, 221, 'Honnavalli'), (3, 31, 311, 'Dumwad');
