-- dcth2.db: rarer words, each in HIN<getX(first three letters)>.
insert into HIN104 values('दोपहर', 40);
insert into HIN43 values('कहानी', 41);
insert into HIN173 values('मिठाई', 42);
insert into HIN95 values('त्योहार', 43);
insert into HIN149 values('बादल', 44);
